/*
 * Lists a shop's product categories and links to the shop's full product list. onCreate reads the
 * SPInfo list and the shop id from the extras. initData then adds one itemGoodType row per
 * category to the container, passing each row the same shop id.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.SPInfo;
import com.belvador.cn.view.itemGoodType;

import java.util.ArrayList;
import java.util.List;

/**
 *   全部商品
 */

public class AllGoodsActivity extends BaseActivity {

    /**
     * Starts as an empty list, so when no extras arrive initData adds no rows instead of failing.
     */
    List<SPInfo> listType=new ArrayList<>();
    private LinearLayout ll_container;
    private LinearLayout ll_back;
    private TextView tv_title;
    private String shopId;
    private RelativeLayout rl_all_good;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allgoods);
        if ( getIntent().getExtras()!=null){
            // Unchecked cast of the "listType" extra, so the caller must put a List of SPInfo
            // under that key.
            listType= (List<SPInfo>) getIntent().getExtras().get("listType");
            shopId= getIntent().getExtras().getString("shopId");
        }
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        rl_all_good=(RelativeLayout)findViewById(R.id.rl_all_good);
        ll_container=(LinearLayout)findViewById(R.id.ll_container);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("全部商品");

    }

    @Override
    public void initData() {
        for (int i=0;i<listType.size();i++){
            itemGoodType itemGoodType1=new itemGoodType(this,listType.get(i),shopId);
            ll_container.addView(itemGoodType1);
        }
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        rl_all_good.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_all_good:
                // The all-goods row opens ProductListActivity with the shop id as "spid". That id
                // is null when no extras were passed.
                startActivity(new Intent(this,ProductListActivity.class).putExtra("spid",shopId));
                break;
        }
    }
}
