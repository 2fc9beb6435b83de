package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;

/**
 * 我的余额：当前用户的余额，可查看钱包明细
 */
public class MyYuEActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_yue;
    private RelativeLayout rl_wallet_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_yue);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的余额");
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        rl_wallet_details = (RelativeLayout) findViewById(R.id.rl_wallet_details);
    }

    @Override
    public void initData() {
        tv_yue.setText("￥" + AppContext.getInstance().getUserInfo().getBalance());
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        rl_wallet_details.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_wallet_details:
                startActivity(new Intent(this, WalletDetailsActivity.class));
                break;
        }
    }
}
