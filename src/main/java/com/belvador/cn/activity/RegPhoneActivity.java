/*
 * First step of the phone flow: takes a phone number and requests an SMS code for it. Once the
 * server accepts, it opens RegCodeActivity with the same number and mode and closes itself. The
 * mode comes from the "type" extra and sets the title and hint in initView and the request type in
 * sendCode. Nothing is sent until the number passes the empty check and the mobile-format check.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class RegPhoneActivity extends BaseActivity {
    /**
     * 0、注册新用户 1、找回密码 2、重置支付密码
     */
    private int type = 0;
    private LinearLayout ll_back;
    private TextView tv_title, tv_hint;
    private EditText et_phone;
    private TextView tv_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_phone);
        if (null != getIntent().getExtras()) {
            // Without extras, type stays 0, the registration mode.
            type = getIntent().getExtras().getInt("type");
        }
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        // Type values other than 0, 1 or 2 leave the layout's texts unchanged.
        if (type == 0) {
            tv_title.setText("注册新用户");
            tv_hint.setText("输入您的手机号码进行注册");
        } else if (1 == type) {
            tv_title.setText("找回密码");
            tv_hint.setText("输入您的手机号码重置密码");
        } else if (2 == type) {
            tv_title.setText("重置支付密码密码");
            tv_hint.setText("输入您的手机号码");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_next:
                sendCode();
                break;
            default:
                break;
        }

    }

    //发送验证码
    public void sendCode() {
        // phone is final so the success callback can pass it on to the next screen.
        final String phone = et_phone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入手机号码");
        } else if (!StringUtils.isMobileNum(phone)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入正确的手机号码");
        } else {
            final Map<String, Object> mapParam = new HashMap<>();
            mapParam.put("phone", phone);
            // Mode to request type: 0 to "1", 1 to "2", 2 to "3"; RegCodeActivity uses the same
            // mapping for resends.
            if (type == 0) {
                mapParam.put("type", "1");
            } else if (1 == type) {
                mapParam.put("type", "2");
            } else if (2 == type) {
                mapParam.put("type", "3");
            }

            Map<String, Object> map = new HashMap<>();
            map.put("act", "getSMScode");
            map.put("data", mapParam);
            map.put("device", "android");
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            ApiClient.requestNetHandle(this, AppConfig.mainUrl, "发送验证码中", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    // Passing type on keeps the code screen in the same mode. Finishing here
                    // removes number entry from the back stack, so going back from the code screen
                    // does not return here.
                    startActivity(new Intent(RegPhoneActivity.this, RegCodeActivity.class).putExtra("phone", phone).putExtra("type", type));
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the user stays on this screen and sees the server's message.
                    Toasts.showTips(RegPhoneActivity.this, R.drawable.tips_error, msg);
                }
            });
        }
    }
}
