/*
 * Pages five order lists in a ViewPager under five tab buttons, where tab i and page i share an
 * index. A tab click turns the pager, and the page listener then marks the tab and refreshes that
 * page through ref. A "refOrder" broadcast, registered for the activity's lifetime, refreshes the
 * page given by its "viewTag" extra without changing the selection.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.adapter.ViewPagerAdapter;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.view.OrderView01;
import com.belvador.cn.view.OrderView02;
import com.belvador.cn.view.OrderView03;
import com.belvador.cn.view.OrderView04;
import com.belvador.cn.view.OrderView05;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价五页，"OrderTag" 选开始的页，
 * 收到 "refOrder" 时刷新 viewTag 对应的页
 */
public class MyOrderActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private ViewPager view_pager_order;
    private Button[] mTabs;
    private OrderView01 view01;
    private OrderView02 view02;
    private OrderView03 view03;
    private OrderView04 view04;
    private OrderView05 view05;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "viewTag" extra gives 0, which refreshes the first page.
            ref(intent.getIntExtra("viewTag", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_order);
        initView();
        initEvent();
        initData();
        // Registered only after initView, since ref uses the page views it creates; onDestroy
        // removes it.
        registerReceiver(mBroadcastReceiver, new IntentFilter("refOrder"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的订单");
        // Tab order must match the order of viewList below, since one index picks both.
        mTabs = new Button[]{(Button) findViewById(R.id.btn_01), (Button) findViewById(R.id.btn_02),
                (Button) findViewById(R.id.btn_03), (Button) findViewById(R.id.btn_04), (Button) findViewById(R.id.btn_05)};
        view_pager_order = (ViewPager) findViewById(R.id.view_pager_order);
        view01 = OrderView01.getInstance(this);
        view02 = OrderView02.getInstance(this);
        view03 = OrderView03.getInstance(this);
        view04 = OrderView04.getInstance(this);
        view05 = OrderView05.getInstance(this);
        List<View> viewList = new ArrayList<View>();
        viewList.add(view01);
        viewList.add(view02);
        viewList.add(view03);
        viewList.add(view04);
        viewList.add(view05);
        view_pager_order.setAdapter(new ViewPagerAdapter(viewList));
        view_pager_order.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    @Override
    public void initData() {
        int tag = getIntent().getIntExtra("OrderTag", 0);
        // The pager starts at page 0, so moving to 0 reports no page change and the listener never
        // runs; that case is selected by hand. Any other tag reaches select through the listener.
        view_pager_order.setCurrentItem(tag, false);
        if (tag == 0) {
            select(0);
        }
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // Exactly one tab is marked, the one at position.
            mTabs[i].setSelected(i == position);
        }
        ref(position);
    }

    private void ref(int viewTag) {
        // 0, and any value outside 1 to 4, refreshes the first page.
        switch (viewTag) {
            case 1:
                view02.getRef();
                break;
            case 2:
                view03.getRef();
                break;
            case 3:
                view04.getRef();
                break;
            case 4:
                view05.getRef();
                break;
            default:
                view01.getRef();
                break;
        }
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        for (Button tab : mTabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
            return;
        }
        // Tabs are matched by identity. Clicking the tab of the current page changes no page, so
        // it triggers no refresh.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                view_pager_order.setCurrentItem(i);
            }
        }
    }
}
