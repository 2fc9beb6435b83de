/*
 * Shows the account and security menu and sends each tap to the matching password screen. onCreate
 * inflates the layout, then initView looks up the back bar and three rows, and initEvent registers
 * the activity itself as their click listener. onClick switches on the view id to either finish or
 * start the matching screen. initData does nothing here.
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

/**
 * 账户与安全
 */

public class AccountSecurityActivity extends BaseActivity {


    private LinearLayout ll_back;
    private TextView tv_title;
    private RelativeLayout rl_update_login_pwd,rl_update_pay_pwd,rl_chongshe_pay_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_security);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("账户与安全");
        rl_update_login_pwd=(RelativeLayout)findViewById(R.id.rl_update_login_pwd);
        rl_update_pay_pwd=(RelativeLayout)findViewById(R.id.rl_update_pay_pwd);
        rl_chongshe_pay_pwd=(RelativeLayout)findViewById(R.id.rl_chongshe_pay_pwd);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        // initView must run before this, because these fields stay null until it looks them up.
        ll_back.setOnClickListener(this);
        rl_update_login_pwd.setOnClickListener(this);
        rl_update_pay_pwd.setOnClickListener(this);
        rl_chongshe_pay_pwd.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_update_login_pwd:
                startActivity(new Intent(this,UpdateLoginPwdActivity.class));
                break;
            case R.id.rl_update_pay_pwd:
                startActivity(new Intent(this,UpdateLoginPayActivity.class));
                break;
            case R.id.rl_chongshe_pay_pwd:
                // Resetting the pay password goes through RegPhoneActivity with the int extra
                // "type" set to 2. It is the only one of these screens that gets an extra.
                startActivity(new Intent(this,RegPhoneActivity.class).putExtra("type",2));
                break;
        }
    }
}
