/*
 * Shows a paged pull-to-refresh list of evaluation entries requested with types "0", ten per page.
 * Pulling down runs requestRef, which asks for page 1 and replaces plInfoLists. Pulling up goes
 * through onBGARefreshLayoutBeginLoadingMore into requestLoad, which asks for the next page and
 * appends to the list. The field page tracks the last page loaded: requestLoad raises it before
 * sending and lowers it again when nothing comes back, so the next pull asks for the same page.
 * plInfoLists is shared by reference with MyPLAdapter and is only changed in place.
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

public class MyPLView01 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private MyPLAdapter myPLAdapter;

    private static MyPLView01 view01 = null;
    /**
     * Returns view01 when it is set, and otherwise constructs a new view, which starts its first
     * request while being built.
     */
    public static MyPLView01 getInstance(Context mContext){
       return view01 == null?new MyPLView01(mContext):view01;
    }
    /**
     * Number of the last page whose items are in plInfoLists. A refresh that returns items sets it
     * to 1, and requestLoad moves it up by one only when a page arrives.
     */
    int page = 1;
    /**
     * MyPLAdapter holds this exact list, so every update is an in-place clear or addAll followed
     * by notifyDataSetChanged.
     */
    List<PLInfo> plInfoLists = new ArrayList<>();

    public MyPLView01(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_mypl_view01, this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // Set before the beginRefreshing call at the end of the constructor, which depends on this
        // delegate to reach requestRef.
        mRefreshLayout.setDelegate(this);


        myPLAdapter = new MyPLAdapter(getContext(),plInfoLists);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(myPLAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));



        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Loads page 1 as soon as the view exists.
        mRefreshLayout.beginRefreshing();

    }

    /**
     * Public reload that goes through the refresh layout, so the header shows while requestRef
     * runs.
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
        // Paging is offered only once at least one full page of 10 items, the pageSize sent, is
        // shown. Returning true tells the layout a load is under way, and requestLoad's callbacks
        // close it with endLoadingMore. Example: after a refresh that returned 7 items, a pull-up
        // returns false and no request is sent.
        if (plInfoLists!=null&&plInfoLists.size()>=10){
            requestLoad();
            return true;
        }
        return false;
    }

    /**
     * Always asks for page 1 with pageSize 10, so a refresh restarts paging from the top.
     */
    public void requestRef(){
        Map<String, Object> mapParam = new HashMap<>();

        mapParam.put("types", "0");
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
                // The reply is an object whose pl_list holds the entries. Only a non-empty pl_list
                // replaces the list and resets page; otherwise the current entries stay.
                if (plInfoList!=null&&plInfoList.getPl_list()!=null&&plInfoList.getPl_list().size()>0){
                    plInfoLists.clear();
                    plInfoLists.addAll(plInfoList.getPl_list());
                    myPLAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(VISIBLE);
                }
                // Closes the refresh header on every success, including an empty reply.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is emptied and a tip shows the message passed to onFailure.
                plInfoLists.clear();
                Toasts.showTips(getContext(),R.drawable.tips_error,msg);
                mRefreshLayout.endRefreshing();
                myPLAdapter.notifyDataSetChanged();
            }
        });
    }

    public void requestLoad() {
        // Raised before the request so the body carries the next page. After a refresh page is 1,
        // so this call sends 2.
        page++;

        Map<String, Object> mapParam = new HashMap<>();

        mapParam.put("types", "0");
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
                    // New entries are appended after the existing ones, not merged or
                    // deduplicated.
                    if (infos!=null&&infos.size()>0){
                        plInfoLists.addAll(infos);
                        myPLAdapter.notifyDataSetChanged();
                        mRefreshLayout.setVisibility(VISIBLE);
                    }else{
                        // An empty page undoes the increment, so the next pull-up asks for the
                        // same page again instead of skipping ahead; for example page goes from 2
                        // back to 1.
                        page--;
                    }
                }else{
                    page--;
                }
                // Ends the load-more state on every success path, matching the true returned from
                // onBGARefreshLayoutBeginLoadingMore.
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(getContext(),R.drawable.tips_error,msg);
                // A failed load also rolls page back, so the list and the page count stay in step.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
