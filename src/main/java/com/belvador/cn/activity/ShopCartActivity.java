/*
 * Hosts a cart view inside the ll_coll container and toggles its edit mode from a header text
 * view. initView constructs the ShopCarView and adds it to the container. onResume calls its Ref
 * method each time the screen returns to the foreground, and isEdit mirrors the mode last sent to
 * the view.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.view.ShopCarView;

import self.androidbase.views.SelfLinearLayout;

public class ShopCartActivity extends BaseActivity {
    private SelfLinearLayout ll_back;
    private TextView tv_edit_01;
    private boolean isEdit=false;
    private LinearLayout ll_coll;
    private ShopCarView  view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_shop_cart);
        initView();
        initData();
        initEvent();

    }

    @Override
    public void initView() {
        tv_edit_01= (TextView) findViewById(R.id.tv_edit_01);
        ll_coll= (LinearLayout) findViewById(R.id.ll_coll);
        // The view is built in code with the string 0 as its second argument. It must exist before
        // onResume runs, because onResume calls into it.
        view=new ShopCarView(this,"0");
        ll_back= (SelfLinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_coll.addView(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        view.Ref();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_edit_01.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.ll_back:
                    finish();
                break;
            case R.id.tv_edit_01:
                // Flips isEdit and sends the matching call to the view, so the first tap enters
                // edit mode and the second tap leaves it.
                if(isEdit){
                    isEdit=false;
                    view.isEditfalse();
                }else{
                    isEdit=true;
                    view.isEditTrue();
                }


                break;
        }


    }
}
