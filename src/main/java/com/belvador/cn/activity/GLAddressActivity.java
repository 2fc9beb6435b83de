/*
 * Lists the signed-in user's saved delivery addresses in a RecyclerView inside a pull-to-refresh
 * layout, and reloads them when a "refAddress" broadcast arrives. Every reload, whether from a
 * pull, the initial load in initView or the broadcast, goes through
 * onBGARefreshLayoutBeginRefreshing to myAddress, which posts an "addressInfo" request and refills
 * the addressInfoList shared with the adapter. The receiver is registered at the end of onCreate
 * and unregistered in onDestroy. The add button opens AddAddressActivity, and load-more is always
 * declined.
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
import com.belvador.cn.adapter.GLAddressAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.AddressInfo;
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

/**
 * 收货地址
 */
public class GLAddressActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recycler_view;
    private BGARefreshLayout mRefreshLayout;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_addAddress;

    private GLAddressAdapter glAddressAdapter;
    /**
     * Registered only for "refAddress", so getAction matches that action; beginRefreshing shows
     * the spinner and calls back into onBGARefreshLayoutBeginRefreshing, which reloads the list.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("refAddress")) {
                mRefreshLayout.beginRefreshing();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gl_address);
        // initView already starts the first load, before the receiver is registered below, so a
        // broadcast sent during that first request is not received.
        initView();
        initEvent();
        initData();
        registerBoradcastReceiver();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refAddress");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initView() {
        tv_addAddress = (TextView) findViewById(R.id.tv_addAddress);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("管理收货地址");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        // The adapter holds addressInfoList itself. myAddress changes that same list in place with
        // clear and addAll, so notifyDataSetChanged shows new data; assigning a new list to the
        // field would leave the adapter on the old one.
        glAddressAdapter = new GLAddressAdapter(GLAddressActivity.this, addressInfoList);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(glAddressAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        BGAMoocStyleRefreshViewHolder bgaMoocStyleRefreshViewHolder = new BGAMoocStyleRefreshViewHolder(this, true);
        bgaMoocStyleRefreshViewHolder.setUltimateColor(R.color.colorPrimary);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        // Triggers the first load straight away through the delegate callback.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_addAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_addAddress:
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        myAddress();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false starts no load-more; each refresh fetches the whole address list in one
        // request.
        return false;
    }

    /**
     * Initialised as a field, so it already exists when initView passes it to the adapter; only
     * the request callbacks in myAddress change it.
     */
    List<AddressInfo> addressInfoList = new ArrayList<>();

    public void myAddress() {
        Map<String, Object> mapParam = new HashMap<>();
        // Needs a signed-in user: the result of getUserInfo is dereferenced directly.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        // Request envelope: act names the server action, data carries its parameters, and device,
        // an empty CRC and the app version are sent alongside; HelpCenterActivity.getData builds
        // the same shape.
        Map<String, Object> map = new HashMap<>();
        map.put("act", "addressInfo");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                L.d("TAG", json);
                // Clears before parsing, so a null or empty array from the server leaves an empty
                // list rather than stale rows.
                addressInfoList.clear();
                List<AddressInfo> infos = JSON.parseArray(json, AddressInfo.class);
                if (infos != null && infos.size() > 0) {
                    addressInfoList.addAll(infos);
                }
                glAddressAdapter.notifyDataSetChanged();
                // Called on both success and failure so the refresh indicator always stops.
                mRefreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(String msg) {
                // A failed reload also empties the list, so addresses from an earlier load are not
                // shown after an error.
                addressInfoList.clear();
                glAddressAdapter.notifyDataSetChanged();
                mRefreshLayout.endRefreshing();
            }
        });
    }

}
