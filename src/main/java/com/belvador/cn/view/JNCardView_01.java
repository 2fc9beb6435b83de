/*
 * Shows a pull-to-refresh list of card entries fetched from the server with types "0". The
 * constructor inflates the layout, binds myJNCardInfoList to the adapter, registers this view as
 * the refresh delegate and starts a refresh. The refresh layout then calls
 * onBGARefreshLayoutBeginRefreshing, which runs requestRef, and the network callback replaces the
 * list and ends the refresh. Loading more is switched off, so each request replaces the whole list
 * rather than appending a page.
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
import com.belvador.cn.adapter.JNCardsAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.MyJNCardInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNCardView_01 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;

    private static JNCardView_01 view01 = null;
    /**
     * Returns the instance held in view01 when one is set, and otherwise constructs a new view,
     * whose constructor starts a request at once.
     */
    public static JNCardView_01 getInstance(Context mContext){
        if (view01==null){
            return new JNCardView_01(mContext);
        }else{
            return view01;
        }
    }
    /**
     * Reset to 1 after each refresh that returns at least one item.
     */
    int page = 1;
    /**
     * The adapter holds this same list by reference, so it is only changed in place with clear and
     * addAll; a new list object would not reach the adapter.
     */
    List<MyJNCardInfo> myJNCardInfoList = new ArrayList<>();

    private JNCardsAdapter jnCardsAdapter;

    public JNCardView_01(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_jncard_01, this);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // Registered before the beginRefreshing call at the end of the constructor, so that call
        // reaches requestRef through this delegate.
        mRefreshLayout.setDelegate(this);


        jnCardsAdapter = new JNCardsAdapter(getContext(), myJNCardInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(jnCardsAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));



        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Starts the first load as soon as the view is built, through the delegate callback below.
        mRefreshLayout.beginRefreshing();

    }

    /**
     * Public way to reload. It goes through the refresh layout, so the header shows while
     * requestRef runs.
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
        // Returning false tells the refresh layout that no more data is loading, so pulling up
        // never pages this list.
        return false;
    }

    /**
     * The inner data map carries types "0" and the current user's uid. The outer map names the
     * action and adds the device and version fields; ApiClient sends it to AppConfig.mainUrl.
     */
    public void requestRef(){
        Map<String, Object> mapParam = new HashMap<>();

        mapParam.put("types", "0");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());

        Map<String, Object> map = new HashMap<>();
        map.put("act", "getJunongCardList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                List<MyJNCardInfo> myJNCardInfos = JSON.parseArray(json,MyJNCardInfo.class);
                // A null or empty array leaves the current cards on screen; only a non-empty
                // result replaces them.
                if (myJNCardInfos!=null&&myJNCardInfos.size()>0){
                    myJNCardInfoList.clear();
                    myJNCardInfoList.addAll(myJNCardInfos);
                    jnCardsAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(VISIBLE);
                }
                // Runs whether or not items arrived, so a successful call always closes the
                // refresh header.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is emptied, and the adapter is notified, so no earlier cards
                // stay visible.
                myJNCardInfoList.clear();
                mRefreshLayout.endRefreshing();
                jnCardsAdapter.notifyDataSetChanged();
            }
        });
    }
}
