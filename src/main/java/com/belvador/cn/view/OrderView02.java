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
import com.belvador.cn.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderView02 extends FrameLayout implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static OrderView02 orderView02;
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout ll_nulldata;
    /**适配器*/
    private OrderAdapter orderAdapter;

    /**
     * Last page merged into orderInfos. A good refresh sets it to 1, each load-more raises it
     * first, and an empty or failed load lowers it again.
     */
    int page = 1;

    /**
     * Handed to OrderAdapter at construction. Every change to it is followed by
     * notifyDataSetChanged so the rows redraw.
     */
    List<OrderInfo> orderInfos = new ArrayList<>();

    public static OrderView02 getInstance(Context context) {
        return orderView02 == null ? new OrderView02(context) : orderView02;
    }

    public OrderView02(Context context) {
        super(context);
        // Inflation has to come before initView, which finds each child view by id within this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_02_order, this);
        initView();
    }

    public void initView() {
        ll_nulldata = (LinearLayout) this.findViewById(R.id.ll_null_data);
        recycler_view = (RecyclerView) this.findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) this.findViewById(R.id.mRefreshLayout);
        // Makes this view receive the refresh and load-more callbacks from the layout.
        mRefreshLayout.setDelegate(this);
        // The flag 1 given to the adapter equals the "type" value this view sends in its requests.
        orderAdapter = new OrderAdapter(getContext(), orderInfos, 1);
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(orderAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(getContext(), true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
    }

    /**
     * Triggers the same path as a pull gesture: the layout calls back into
     * onBGARefreshLayoutBeginRefreshing.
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
        // Paging needs a full first page. With pageSize 10, holding 10 or more orders allows it,
        // while holding 4 means the server had no more, so false is returned and no request goes
        // out.
        if (orderInfos!=null&&orderInfos.size()>=10){
            isLoading=true;
            requestLoadShop();
        }
        return isLoading;
    }

    public void requestRefShop() {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "1");
        // Reads the uid straight from AppContext's user info, so that info must exist before a
        // request is made.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        // A refresh asks for page 1 whatever the counter holds. The counter is only reset below
        // once rows arrive.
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
                // Logs how many orders were parsed, writing 0 when parsing yields null.
                L.d("NIU", "orderInfoList:" + (orderInfoList == null ? 0 : orderInfoList.size()));
                // A null or empty result leaves the list contents alone. Only a page with rows
                // replaces them.
                if (orderInfoList != null && orderInfoList.size() > 0) {
                    orderInfos.clear();
                    orderInfos.addAll(orderInfoList);
                    orderAdapter.notifyDataSetChanged();
                    // Puts the counter back at 1 so the next load-more requests page 2.
                    page = 1;
                    ll_nulldata.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    // Nothing to show: the placeholder replaces the refresh layout.
                    ll_nulldata.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // Clearing the list on failure keeps load-more off until a later refresh brings at
                // least 10 orders.
                orderInfos.clear();
                ll_nulldata.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                mRefreshLayout.endRefreshing();
                orderAdapter.notifyDataSetChanged();
            }
        });
    }

    public void requestLoadShop() {
        // Advanced before the request is built so the new number is sent. For example, after a
        // refresh page goes from 1 to 2.
        page = page+1;
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "1");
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
                    // New rows go after the existing ones, keeping earlier pages in place.
                    orderInfos.addAll(orderInfoList);
                    orderAdapter.notifyDataSetChanged();
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    // Undo the advance so a later load-more retries the same number. For example,
                    // an empty page 2 puts page back to 1.
                    page = page-1;
                }
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onFailure(String msg) {
                // Shows the server's message as an error tip, then rolls the counter back as for
                // an empty page.
                Toasts.showTips(getContext(), R.drawable.tips_error, msg);
                page = page-1;
                // Ends the loading state that onBGARefreshLayoutBeginLoadingMore reported by
                // returning true.
                mRefreshLayout.endLoadingMore();
            }
        });
    }
}
