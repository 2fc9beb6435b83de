/*
 * Shows the signed-in user's wallet entries as a paged list with pull-to-refresh and load-more.
 * Opening the screen starts a refresh, and requestRef asks the "getMyBalance" action for page 1 of
 * 10 entries, then replaces the contents of jyInfos, the list the adapter draws from. Load-more
 * goes through requestLoad, which appends the next page to the same list. The page counter is
 * raised before each load request and lowered again when that request fails or brings back
 * nothing, so it stays on the last page actually received.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.WalletDetailsAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.JYInfo;
import com.belvador.cn.entity.JYListInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletDetailsActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back;
    private TextView tv_title;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recycler_view;
    private WalletDetailsAdapter walletDetailsAdapter;
    /**
     * Number of the last page held in jyInfos; a successful refresh sets it back to 1.
     */
    int page = 1;
    /**
     * The adapter is built over this same list object, so it is only cleared and refilled, never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    List<JYInfo> jyInfos = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wallet_details);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("钱包明细");
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // Routes the layout's refresh and load-more callbacks to the two onBGARefreshLayout
        // methods below.
        mRefreshLayout.setDelegate(this);
        walletDetailsAdapter = new WalletDetailsAdapter(this,jyInfos);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(walletDetailsAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Starting a refresh here makes the layout call onBGARefreshLayoutBeginRefreshing, which
        // runs requestRef, so the first page loads without any work in initData.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRef();
    }

    /**
     * Returning false tells the layout no load is running. With 3 entries held nothing is asked
     * for; with 10 or 23 the next page is requested and true is returned.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if(jyInfos == null || jyInfos.size()<10){
            return false;
        }else{
            requestLoad();
            return true;
        }
    }

    /**
     * Always asks for page 1. An empty or missing list in the reply leaves the shown entries as
     * they were, but the refresh indicator is still ended.
     */
    public void requestRef(){
        Map<String,Object> mapParam = new HashMap<>();
        mapParam.put("types","1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page","1");
        mapParam.put("pageSize","10");
        Map<String,Object> map = new HashMap<>();
        map.put("act","getMyBalance");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC","");
        map.put("version",AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                JYListInfo jyListInfo =  JSON.parseObject(json,JYListInfo.class);
                // Only a non-empty page replaces the entries; page goes back to 1 so the next load
                // asks for page 2.
                if(jyListInfo != null && jyListInfo.getList() != null && jyListInfo.getList().size() > 0){
                    jyInfos.clear();
                    jyInfos.addAll(jyListInfo.getList());
                    walletDetailsAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
                mRefreshLayout.endRefreshing();
            }
            @Override
            public void onFailure(String msg) {
                // On failure the list is emptied and the adapter told, so the screen shows no
                // entries rather than stale ones.
                jyInfos.clear();
                Toasts.showTips(WalletDetailsActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
                walletDetailsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Raises the page before building the request. With page at 1 the request carries 2; if that
     * page fails or is empty, page returns to 1 and the next load asks for 2 again.
     */
    public void requestLoad(){
        page ++;
        Map<String,Object> mapParam = new HashMap<>();
        mapParam.put("types","1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page",page);
        mapParam.put("pageSize","10");
        Map<String,Object> map = new HashMap<>();
        map.put("act","getMyBalance");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC","");
        map.put("version",AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                JYListInfo jyListInfo =  JSON.parseObject(json,JYListInfo.class);
                if(jyListInfo != null){
                    if(jyListInfo.getList() != null && jyListInfo.getList().size() > 0){
                        jyInfos.addAll(jyListInfo.getList());
                        walletDetailsAdapter.notifyDataSetChanged();
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }else{
                        // An empty page means no further entries, so the counter is rolled back.
                        page--;
                    }

                }else{
                    page--;
                }
                // Reached on every success path, so the load-more indicator always closes once a
                // reply is handled.
                mRefreshLayout.endLoadingMore();
            }
            @Override
            public void onFailure(String msg) {
                Toasts.showTips(WalletDetailsActivity.this, R.drawable.tips_error, msg);
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
