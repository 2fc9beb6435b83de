/*
 * Shows the user's reviews on two swipeable pages, MyPLView01 and MyPLView02, with two tab buttons
 * that switch pages and mirror the current page through their selected state. A "refMyPL"
 * broadcast, registered for the activity's lifetime, calls ref() on both pages.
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
import com.belvador.cn.view.MyPLView01;
import com.belvador.cn.view.MyPLView02;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价：两页，收到 "refMyPL" 时刷新
 */
public class MyPLActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private Button btn_01, btn_02;
    private ViewPager view_pager_order;
    private MyPLView01 myPLView01;
    private MyPLView02 myPLView02;

    /**
     * Touches both page views, so it must only run after initView has assigned them, which is why
     * onCreate registers it last.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            myPLView01.ref();
            myPLView02.ref();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_pl);
        initView();
        initEvent();
        initData();
        registerReceiver(mBroadcastReceiver, new IntentFilter("refMyPL"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so the receiver no longer holds this activity
        // after it is destroyed.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的评价");
        btn_01 = (Button) findViewById(R.id.btn_01);
        btn_02 = (Button) findViewById(R.id.btn_02);
        // The pager starts on page 0 and does not report that first page through onPageSelected,
        // so the first tab is marked here by hand.
        btn_01.setSelected(true);
        view_pager_order = (ViewPager) findViewById(R.id.view_pager_order);
        myPLView01 = MyPLView01.getInstance(this);
        myPLView02 = MyPLView02.getInstance(this);
        List<View> viewList = new ArrayList<View>();
        viewList.add(myPLView01);
        viewList.add(myPLView02);
        // The pages are the view instances themselves, in tab order: index 0 belongs to btn_01 and
        // index 1 to btn_02.
        view_pager_order.setAdapter(new ViewPagerAdapter(viewList));
        view_pager_order.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one button is selected per page; for example, swiping to page 1 clears
                // btn_01 and selects btn_02.
                btn_01.setSelected(position == 0);
                btn_02.setSelected(position == 1);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        btn_01.setOnClickListener(this);
        btn_02.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_01:
                // Tab taps only move the pager; the button highlight then follows through
                // onPageSelected above.
                view_pager_order.setCurrentItem(0);
                break;
            case R.id.btn_02:
                view_pager_order.setCurrentItem(1);
                break;
        }
    }
}
