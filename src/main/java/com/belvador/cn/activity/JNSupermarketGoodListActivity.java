/*
 * Shows a two-column staggered grid of goods for one category, paged ten at a time from the
 * "JncsTypeQuery" action. The category and the screen title come from the launching intent's
 * extras. A pull-down refresh fetches page one and replaces the list, and a pull-up load appends
 * the next page. Both work on the single list the adapter was built with and then notify the
 * adapter. The page counter is raised before a load request and rolled back when that request
 * brings nothing, so a later pull retries the same page.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.JNSupermarketGoodListAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.JNGoodInfo;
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

/**
 * 说明: 成员商家超市商品列表 <br>
 */
public class JNSupermarketGoodListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private LinearLayout ll_back;
    private TextView tv_title;

    /**
     * Both are read from the intent extras in onCreate and stay null when the intent carries none;
     * type is sent to the server as the "types" filter.
     */
    private String title;
    private String type;



    private RecyclerView recycler_view;
    private JNSupermarketGoodListAdapter jnSupermarketGoodListAdapter;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Number of the last page shown: reset to 1 by a successful refresh and raised by one for each
     * load-more request.
     */
    int page = 1;
    /**
     * Shared with the adapter by reference, so it is only cleared and refilled, never reassigned;
     * a new list object would leave the adapter showing the old one.
     */
    List<GoodInfo> goodInfoLists = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jn_supermarket_goodlist);
        // Extras are read before initView because initView sets the title text from this field.
        if (getIntent().getExtras()!=null){
            this.title = getIntent().getExtras().getString("title");
            this.type = getIntent().getExtras().getString("type");
        }
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate must be set before beginRefreshing at the end of initView, since that call
        // reaches onBGARefreshLayoutBeginRefreshing, which requests the first page.
        mRefreshLayout.setDelegate(this);
        // 设置监听器

        jnSupermarketGoodListAdapter = new JNSupermarketGoodListAdapter(this,goodInfoLists);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(jnSupermarketGoodListAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));

        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Triggers the refresh callback, which is how the first page gets requested when the
        // screen opens.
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
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more starts only once at least ten goods, one full page, are shown; returning false
        // tells the refresh layout that no load is running.
        if (goodInfoLists!=null&&goodInfoLists.size()>=10){
            requestLoadShop();
            return true;
        }

            return false;
    }

    /**
     * 刷新
     */
    public void requestRefShop(){
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types",type);
        // Refresh always asks for page 1 with a page size of 10, the same size the load-more
        // threshold checks against.
        mapParam.put("page","1");
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "JncsTypeQuery");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                JNGoodInfo goodInfoList = JSON.parseObject(json,JNGoodInfo.class);
                // A null or empty result keeps the current list and page number untouched; only
                // the refresh header is closed.
                if (goodInfoList!=null&&goodInfoList.getList()!=null&&goodInfoList.getList().size()>0){
                    goodInfoLists.clear();
                    goodInfoLists.addAll(goodInfoList.getList());
                    jnSupermarketGoodListAdapter.notifyDataSetChanged();
                    page = 1;
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
                // Reached on every success path, so the refresh header closes whether or not goods
                // arrived.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is emptied and the adapter notified, so the grid shows
                // nothing instead of old goods next to the error tip.
                goodInfoLists.clear();
                Toasts.showTips(JNSupermarketGoodListActivity.this, R.drawable.tips_error, msg);
                mRefreshLayout.endRefreshing();
                jnSupermarketGoodListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载更多
     */
    public void requestLoadShop(){
        // Raised before sending so the request carries the next page; with page 1 shown, this asks
        // for page 2.
        page = page + 1;
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types",type);
        mapParam.put("page",page);
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "JncsTypeQuery");
        map.put("data",mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                JNGoodInfo goodInfoList = JSON.parseObject(json,JNGoodInfo.class);
                // A null or empty answer undoes the increment. With page 2 shown, a request for
                // page 3 that returns nothing sets page back to 2, so the next pull asks for 3
                // again.
                if (goodInfoList!=null){
                    List<GoodInfo> infos = goodInfoList.getList();
                    if (infos!=null&&infos.size()>0){
                        goodInfoLists.addAll(infos);
                        jnSupermarketGoodListAdapter.notifyDataSetChanged();
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }else {
                        page = page-1;
                    }
                }else {
                    page = page-1;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(JNSupermarketGoodListActivity.this, R.drawable.tips_error, msg);
                // Same rollback as an empty answer, followed by closing the loading footer.
                page = page-1;
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
