/*
 * Shows the signed-in user's balance and opens the wallet history. The cached balance from
 * AppContext appears at once. A "personInfo" request for the user's uid then refreshes it: only
 * the balance from the reply is copied into the stored user, which is saved and shown again.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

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
        // Shows the locally stored balance first so the screen is not blank while the request
        // runs.
        tv_yue.setText("￥" + AppContext.getInstance().getUserInfo().getBalance());
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "personInfo");
        map.put("device", AppConfig.device);
        // The request envelope holds the action name, the device, an empty CRC, the app version
        // and the per-action payload under "data".
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
                if (userInfo != null) {
                    UserInfo savedUserInfo = AppContext.getInstance().getUserInfo();
                    // Updating the saved object instead of replacing it keeps the uid and every
                    // other stored field; saveUserInfo then writes it to the user file.
                    savedUserInfo.setBalance(userInfo.getBalance());
                    AppContext.getInstance().saveUserInfo(savedUserInfo);
                    tv_yue.setText("￥" + savedUserInfo.getBalance());
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the cached balance shown above stays on screen, and the listener's
                // message is shown as an error tip.
                Toasts.showTips(MyYuEActivity.this, R.drawable.tips_error, msg);
            }
        });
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
                // Opens the per-transaction history screen.
                startActivity(new Intent(this, WalletDetailsActivity.class));
                break;
        }
    }
}
