/*
 * Fetches the help-center entries once when the screen is created and appends one ItemHelpCenter
 * row per entry to the ll_rongqi container. The request uses the same act/data/device/CRC/version
 * envelope as the other screens, with action "getHelpCenter" and the user's uid. On failure, the
 * server message is shown in a tip with an error icon, and the container stays as it was.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.HelpCenterInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.ItemHelpCenter;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心
 */
public class HelpCenterActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_rongqi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_help_center);
        initView();
        initEvent();
        initData();
        // Runs once per creation; getData only appends rows and never clears the container, so
        // calling it again would add duplicate entries.
        getData();
    }


    @Override
    public void initView() {
        ll_rongqi = (LinearLayout) findViewById(R.id.ll_rongqi);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("帮助中心");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }

    }

    public void getData() {
        Map<String, Object> mapParam = new HashMap<>();
        // Needs a signed-in user: the result of getUserInfo is dereferenced directly.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getHelpCenter");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // The local variable has the same name as the entity class, so the class is
                // written fully qualified here.
                List<HelpCenterInfo> HelpCenterInfo = JSON.parseArray(json, com.belvador.cn.entity.HelpCenterInfo.class);
                // A null or empty result adds nothing and shows no message.
                if (HelpCenterInfo != null && HelpCenterInfo.size() > 0) {
                    for (int i = 0; i < HelpCenterInfo.size(); i++) {
                        // Entries are numbered from 1: the entry at index 0 is passed 1, index 1
                        // is passed 2, and so on.
                        ItemHelpCenter item_helpCenter = new ItemHelpCenter(HelpCenterActivity.this, HelpCenterInfo.get(i), (i + 1));
                        ll_rongqi.addView(item_helpCenter);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only the message and an error icon are shown; no retry is made.
                Toasts.showTips(HelpCenterActivity.this, R.drawable.tips_error, msg);
            }
        });

    }


}
