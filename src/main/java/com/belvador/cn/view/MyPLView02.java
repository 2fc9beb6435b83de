/*
 * Shows a paged pull-to-refresh list of evaluation entries requested with types "1", ten per page.
 * Pulling down calls requestRef for page 1 and replaces plInfoLists. Pulling up goes from
 * onBGARefreshLayoutBeginLoadingMore into requestLoad, which fetches the following page and
 * appends it. page is advanced before each load and stepped back when a load returns nothing or
 * fails, so it always names the last page actually shown. The adapter reads plInfoLists directly,
 * so the list is only mutated in place.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.MyPLAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.PLInfo;
import com.belvador.cn.entity.PLInfoList;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPLView02 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private MyPLAdapter myPLAdapter;

    private static MyPLView02 view02 = null;
    /**
     * Returns view02 when it is set, and otherwise builds a fresh view, which requests its first
     * page during construction.
     */
    public static MyPLView02 getInstance(Context mContext){
       return view02 == null?new MyPLView02(mContext):view02;
    }
    /**
     * Last page loaded into plInfoLists: 1 after a refresh that returns items, and raised by one
     * for each appended page.
     */
    int page = 1;
    /**
     * Same list object as the one given to MyPLAdapter, so it is cleared and filled in place,
     * never replaced.
     */
    List<PLInfo> plInfoLists = new ArrayList<>();

    public MyPLView02(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_mypl_view02, this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // Needed before the beginRefreshing call below, because that refresh reaches requestRef
        // only through this delegate.
        mRefreshLayout.setDelegate(this);


        myPLAdapter = new MyPLAdapter(getContext(),plInfoLists);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(myPLAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));



        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Fetches page 1 right after the view is built.
        mRefreshLayout.beginRefreshing();

    }

    /**
     * Reloads through the refresh layout so the user sees the header during the request.
     */
    public void ref(){
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRef();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more is allowed only when at least 10 entries, one full page, are shown. With fewer
        // entries the method returns false and sends nothing; with 10 or more it starts
        // requestLoad and returns true to keep the footer active.
        if (plInfoLists!=null&&plInfoLists.size()>=10){
            requestLoad();
            return true;
        }
        return false;
    }

    /**
     * Requests page 1 with pageSize 10 and types "1", restarting paging on every refresh.
     */
    public void requestRef(){
        Map<String, Object> mapParam = new HashMap<>();

        mapParam.put("types", "1");
        mapParam.put("uid",  AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");

        Map<String, Object> map = new HashMap<>();
        map.put("act", "getEvaluationList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                PLInfoList plInfoList  = JSON.parseObject(json,PLInfoList.class);
                // Only a reply whose pl_list has entries replaces the list and resets page to 1; a
                // null or empty reply keeps what is shown.
                if (plInfoList!=null&&plInfoList.getPl_list()!=null&&plInfoList.getPl_list().size()>0){
                    plInfoLists.clear();
                    plInfoLists.addAll(plInfoList.getPl_list());
                    myPLAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(VISIBLE);
                }
                // The header is closed on every success, whether or not entries arrived.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // Failure empties the list and shows the message passed to onFailure as an error
                // tip.
                plInfoLists.clear();
                Toasts.showTips(getContext(),R.drawable.tips_error,msg);
                mRefreshLayout.endRefreshing();
                myPLAdapter.notifyDataSetChanged();
            }
        });
    }

    public void requestLoad() {
        // Incremented first so the request names the next page. For example, with 10 entries shown
        // after a refresh, this sends page 2.
        page++;

        Map<String, Object> mapParam = new HashMap<>();

        mapParam.put("types", "1");
        mapParam.put("uid",  AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", page);
        mapParam.put("pageSize", "10");

        Map<String, Object> map = new HashMap<>();
        map.put("act", "getEvaluationList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                PLInfoList plInfoList  = JSON.parseObject(json,PLInfoList.class);
                if (plInfoList!=null){
                    List<PLInfo> infos = plInfoList.getPl_list();
                    // Non-empty pages are appended to the end of the current list.
                    if (infos!=null&&infos.size()>0){
                        plInfoLists.addAll(infos);
                        myPLAdapter.notifyDataSetChanged();
                        mRefreshLayout.setVisibility(VISIBLE);
                    }else{
                        // Nothing returned, so the increment is undone and the next pull-up
                        // retries the same page; page 2 falls back to 1.
                        page--;
                    }
                }else{
                    page--;
                }
                // Closes the load-more footer on each success path, pairing with the true returned
                // when the load began.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(),R.drawable.tips_error,msg);
                // Rolling back on failure keeps page equal to the number of pages actually in the
                // list.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
