/*
 * Shows a guess-you-like page of goods in a two-column staggered grid, and can reload it on
 * demand. onCreate builds the grid and adapter around goodInfoList, then getData requests
 * "GuessYouLike" with a limit of 4 and replaces the list contents on success. Tapping the refresh
 * text calls getData again. A failure only shows a tip and keeps the current items.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.CaiYouLikeAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.GoodListInfo;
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
 * 猜你喜欢
 */

public class CaiYouLikeActivity extends  BaseActivity {
     private LinearLayout ll_back;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private CaiYouLikeAdapter caiYouLikeAdapter;
    /**
     * Handed to the adapter in initView, so getData changes this same list in place rather than
     * assigning a new one.
     */
    List<GoodInfo> goodInfoList=new ArrayList<>();
    private TextView tv_huanyipi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cai_youlike);
        initView();
        initEvent();
        initData();
        getData();
    }

    @Override
    public void initView() {
        List<String> list=new ArrayList<>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");

        tv_huanyipi=(TextView)findViewById(R.id.tv_huanyipi);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("猜你喜欢");
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        caiYouLikeAdapter=new CaiYouLikeAdapter(this,goodInfoList);
        // Two spans laid out vertically, so items fill two columns that scroll downward.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recycler_view.setAdapter(caiYouLikeAdapter);

        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
    }
    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_huanyipi.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Each tap sends a new request, and its results replace the shown items instead of
            // being added to them.
            case R.id.tv_huanyipi:
                getData();
                break;
        }
    }

    public void getData(){
        Map<String, Object> mapParam = new HashMap<>();
        // The limit goes out as the string "4", not as a number.
        mapParam.put("limit", "4");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "GuessYouLike");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());


        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {

                // Clearing before parsing means a null result or an empty shop_list leaves the
                // grid empty rather than still showing the previous batch.
                goodInfoList.clear();

                GoodListInfo goodListInfo=JSON.parseObject(json,GoodListInfo.class);

                if (goodListInfo!=null&&goodListInfo.getShop_list()!=null&&goodListInfo.getShop_list().size()>0){
                    goodInfoList.addAll(goodListInfo.getShop_list());
                }
                // Called whether or not any items were added, so the grid redraws after every
                // successful reply.
                caiYouLikeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(CaiYouLikeActivity.this, R.drawable.tips_error, msg);
            }
        });

    }
}
