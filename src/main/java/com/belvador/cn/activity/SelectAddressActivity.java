/*
 * Lists the signed-in user's delivery addresses in a pull-to-refresh RecyclerView, with a button
 * that opens GLAddressActivity. A pull, the call in initView and a "refAddress" broadcast all
 * start a refresh, and each refresh reaches the delegate, which calls myAddress. The reply
 * replaces the contents of addressInfoList in place, and the adapter, which was given that same
 * list, is notified. The receiver is registered in onCreate and unregistered in onDestroy, so
 * broadcasts take effect only while the screen exists.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.belvador.cn.adapter.SelectAddressAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.AddressInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private TextView tv_submit;
    private LinearLayout ll_back;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private SelectAddressAdapter selectAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_address);
        initView();
        initEvent();
        initData();
        // Registered after initView has set up mRefreshLayout, which onReceive uses.
        registerBoradcastReceiver();
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refAddress");
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        unregisterReceiver(mBroadcastReceiver);
    }

    //广播接受者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh here takes the same delegate path as a pull, so any sender of "refAddress"
            // causes a reload through myAddress.
            if (intent.getAction().equals("refAddress")) {
                mRefreshLayout.beginRefreshing();
            }
        }
    };

    @Override
    public void initView() {
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setText("管理");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择收货地址");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // 下拉刷新
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        // The delegate must be set before beginRefreshing below, because the delegate callback is
        // what calls myAddress.
        mRefreshLayout.setDelegate(this);

        //刷新布局和适配器
        selectAddressAdapter = new SelectAddressAdapter(this, addressInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(selectAddressAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        //设置刷新样式
        BGAMoocStyleRefreshViewHolder moocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        moocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Starts the first load as soon as the view is built.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                // Opens the management screen on top of this one; this list reloads on return only
                // if a "refAddress" broadcast arrives.
                startActivity(new Intent(SelectAddressActivity.this, GLAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        myAddress();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the whole list comes from a single request.
        return false;
    }

    /**
     * Shared with the adapter; only myAddress's callbacks change it.
     */
    List<AddressInfo> addressInfoList = new ArrayList<>();

    /**
     * 我的收货地址
     */
    public void myAddress() {
        final Map<String, Object> mapParam = new HashMap<>();
        // Sends the uid of the user that AppContext holds.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("act", "addressInfo");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(SelectAddressActivity.this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Clearing first means a reply with no addresses, or one that parses to null,
                // shows an empty list instead of old entries.
                addressInfoList.clear();
                List<AddressInfo> infos = JSON.parseArray(json, AddressInfo.class);
                if (null != infos && infos.size() > 0) {
                    addressInfoList.addAll(infos);
                }
                selectAddressAdapter.notifyDataSetChanged();
                // endRefreshing is called on both outcomes, so the refresh header does not stay
                // open.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed load also empties the list, so no old addresses remain to pick from.
                addressInfoList.clear();
                selectAddressAdapter.notifyDataSetChanged();
                mRefreshLayout.endRefreshing();
            }
        });
    }
}
