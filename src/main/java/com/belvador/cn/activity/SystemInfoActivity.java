/*
 * Shows a paged list of SystemInfo records from the server's MessageCenter action, with
 * pull-to-refresh and load-more driven by a BGARefreshLayout. initView makes this activity the
 * layout's delegate and starts a refresh, so the first request goes out through
 * onBGARefreshLayoutBeginRefreshing and requestRef. requestRef always fetches page 1 and replaces
 * the list. requestLoad advances the shared page counter, appends the results and steps the
 * counter back when nothing arrives. systemInfoList is the list given to the adapter, and each
 * change to it is followed by notifyDataSetChanged.
 */
package com.belvador.cn.activity;

import android.content.Intent;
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
import com.belvador.cn.adapter.SystemInfoRecyclerViewAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.SystemInfo;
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

public class SystemInfoActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private LinearLayout ll_back, ll_right;
    private TextView tv_title;
    private RecyclerView my_rv;
    private SystemInfoRecyclerViewAdapter systemInfoRecyclerViewAdapter;
    private BGARefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systeminfo);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        ll_right = (LinearLayout) this.findViewById(R.id.ll_right);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("消息中心");
        my_rv = (RecyclerView) this.findViewById(R.id.my_rv);
        // systemInfoList is a field with an initializer, so it already exists here even though it
        // is declared further down; instance initializers run before onCreate.
        systemInfoRecyclerViewAdapter = new SystemInfoRecyclerViewAdapter(systemInfoList, this);
        my_rv.setAdapter(systemInfoRecyclerViewAdapter);
        my_rv.setLayoutManager(new LinearLayoutManager(this));
        my_rv.setAdapter(systemInfoRecyclerViewAdapter);
        my_rv.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate must be set before beginRefreshing below, because the refresh callback is
        // what issues the first request.
        mRefreshLayout.setDelegate(this);
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh calls back into onBGARefreshLayoutBeginRefreshing, so page 1 loads
        // without any user gesture.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and right bar views are registered in initEvent; any other id falls to the
        // empty default.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                startActivity(new Intent(this, SetActivity.class));
                break;
            default:
                break;
        }

    }


    /**
     * 请求数据
     */
    int page = 1;
    /**
     * Backs the adapter; page above holds the number of the last page that loaded, is set to 1 by
     * each refresh and is raised by requestLoad.
     */
    List<SystemInfo> systemInfoList = new ArrayList<>();

    /**
     * A refresh always asks for page 1 with pageSize 10, whatever the current page, and its result
     * replaces the list instead of extending it.
     */
    public void requestRef() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "MessageCenter");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {

            @Override
            public void onSuccess(String json, String msg) {
                // The null check covers a body that parses to no array as well as an empty one;
                // both cases take the else branch.
                List<SystemInfo> systemInfos = JSON.parseArray(json, SystemInfo.class);
                if (systemInfos != null && systemInfos.size() > 0) {
                    systemInfoList.clear();
                    systemInfoList.addAll(systemInfos);
                    systemInfoRecyclerViewAdapter.notifyDataSetChanged();
                    // Resetting page lets the next load-more ask for page 2 even if earlier loads
                    // had moved it further.
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // An empty refresh empties the list.
                    systemInfoList.clear();
                    systemInfoRecyclerViewAdapter.notifyDataSetChanged();
                    page = 1;
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed refresh empties the list but leaves page unchanged; with fewer than 10
                // items, load-more stays off until a refresh succeeds.
                systemInfoList.clear();
                Toasts.showTips(SystemInfoActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
                systemInfoRecyclerViewAdapter.notifyDataSetChanged();
            }
        });

    }

    public void requestLoad() {
        // Incremented before the request so the new value is the one sent; after a refresh page is
        // 1, so this asks for page 2.
        page++;
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", String.valueOf(page));
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "MessageCenter");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {

            @Override
            public void onSuccess(String json, String msg) {
                List<SystemInfo> systemInfos = JSON.parseArray(json, SystemInfo.class);
                if (systemInfos != null && systemInfos.size() > 0) {
                    // New items go after those already shown; nothing here removes duplicates.
                    systemInfoList.addAll(systemInfos);
                    systemInfoRecyclerViewAdapter.notifyDataSetChanged();
                    mRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    // Rolling back makes the next load ask for the same page again: if page 3
                    // comes back empty, page returns to 2 and the next load asks for 3.
                    page--;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(SystemInfoActivity.this, R.drawable.tips_error, msg);
                // The same rollback on failure means a network error does not skip a page.
                page--;
                mRefreshLayout.endLoadingMore();
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRef();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Load-more runs only when at least 10 items, one full page, are held. For example, a
        // first page of 7 returns false, so the layout shows no loading state.
        if (systemInfoList != null && systemInfoList.size() >= 10) {
            requestLoad();
            return true;
        } else {
            return false;
        }
    }
}
