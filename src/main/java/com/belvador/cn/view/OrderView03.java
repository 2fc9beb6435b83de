/*
 * Pull-to-refresh, load-more list of the user's type "2" orders, backed by the orderInfos list
 * that OrderAdapter displays. A pull gesture or getRef calls requestRefShop, which loads page 1
 * and replaces what is shown. Scrolling to the end calls requestLoadShop, which loads the
 * following page and appends it. Both send the same "orderList" request through ApiClient. The
 * page counter moves forward before a load-more and is undone when the load brings nothing.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGAMoocStyleRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.OrderAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.OrderInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderView03 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static OrderView03 orderView03;
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout ll_nulldata;
    /**适配器*/
    private OrderAdapter orderAdapter;

    /**
     * Page most recently appended. It is 1 after a refresh that returned rows.
     */
    int page = 1;
    /**
     * The adapter is built with this list. Refresh and load-more edit it in place and then notify
     * the adapter.
     */
    List<OrderInfo> orderInfos = new ArrayList<>();

    public static OrderView03 getInstance(Context context) {
        return orderView03 == null ? new OrderView03(context) : orderView03;
    }

    public OrderView03(Context context) {
        super(context);
        // The layout must be inflated before initView looks up its child views.
        LayoutInflater.from(context).inflate(R.layout.view_03_order, this);
        initView();
    }

    public void initView() {
        ll_nulldata = (LinearLayout) this.findViewById(R.id.ll_null_data);
        recycler_view = (RecyclerView) this.findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) this.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        // Adapter flag 2 matches the "type" field in this view's requests.
        orderAdapter = new OrderAdapter(getContext(), orderInfos, 2);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(orderAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
    }

    /**
     * Starts a refresh from code. The layout answers through onBGARefreshLayoutBeginRefreshing.
     */
    public void getRef() {
        mRefreshLayout.beginRefreshing();
    }

    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        requestRefShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean isLoading = false;
        // Load-more is allowed only while at least one full page of 10 is held. Holding 9 returns
        // false, so no request is sent and no loading state starts.
        if (orderInfos!=null&&orderInfos.size()>=10){
            isLoading=true;
            requestLoadShop();
        }
        return isLoading;
    }

    public void requestRefShop() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "2");
        // The uid comes directly from AppContext's user info, so that info has to be present.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", "1");
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                List<OrderInfo> orderInfoList = JSON.parseArray(data, OrderInfo.class);
                // A page with rows replaces the list through clear and addAll on the same list
                // object. A null or empty page keeps the old contents.
                if (orderInfoList != null && orderInfoList.size() > 0) {
                    orderInfos.clear();
                    orderInfos.addAll(orderInfoList);
                    orderAdapter.notifyDataSetChanged();
                    // Resets paging so the next load-more requests page 2.
                    page = 1;
                    ll_nulldata.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    // An empty first page hides the refresh layout and shows the no-data view
                    // instead.
                    ll_nulldata.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                // Called on both branches so the refresh header stops either way.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // After a failure the list is empty, so the size check blocks load-more until a
                // refresh succeeds.
                orderInfos.clear();
                ll_nulldata.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                mRefreshLayout.endRefreshing();
                orderAdapter.notifyDataSetChanged();
            }
        });
    }

    public void requestLoadShop() {
        // Incremented before the request so the new number goes out. For example, page 1 becomes
        // 2.
        page = page+1;
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "2");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("page", page);
        mapParam.put("pageSize", "10");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String data, String msg) {
                List<OrderInfo> orderInfoList = JSON.parseArray(data, OrderInfo.class);
                if (orderInfoList != null && orderInfoList.size() > 0) {
                    // Appended after the current rows.
                    orderInfos.addAll(orderInfoList);
                    orderAdapter.notifyDataSetChanged();
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    // Reverts the increment so the same page is asked for next time. For example,
                    // an empty page 4 leaves page at 3.
                    page = page-1;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                // Shows the failure message as an error tip and reverts the page counter.
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
                page = page-1;
                // Closes the load-more started when the callback returned true.
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
