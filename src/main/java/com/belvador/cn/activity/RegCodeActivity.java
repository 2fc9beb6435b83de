/*
 * Second step of the phone flow: shows a code-entry screen for a phone number and mode given by
 * the caller, runs a resend countdown, and submits the SMS code with a new password. onCreate
 * reads the "phone" and "type" extras first, because initView titles the screen from type and reg
 * and sendCode pick their request values from it. The Handler runs a once-a-second countdown
 * through time and isSend. The countdown starts when the screen opens and restarts after each
 * accepted resend, and isSend blocks taps on tv_time while it runs. reg validates the inputs,
 * hashes and rotates the password, and posts a "usermag" request; on success it stores the user in
 * mode 0 or just reports the result, then closes.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

import self.androidbase.utils.MD5Encrypt;

public class RegCodeActivity extends BaseActivity {
    /**
     * 0、注册新用户 1、修改密码 2、重置支付密码
     */
    private int type = 0;
    private LinearLayout ll_back;
    private TextView tv_title, tv_hint, tv_time;
    private EditText et_password_one, et_password_two, et_code;
    private String phone;
    private TextView tv_reg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_code);
        if (null != getIntent().getExtras()) {
            phone = getIntent().getExtras().getString("phone");
            type = getIntent().getExtras().getInt("type");
        }
        // Starts the countdown at once, since the caller has just sent a code; the main looper
        // handles the message after onCreate returns, so initView has already bound tv_time by
        // then.
        handler.sendEmptyMessage(0);
        initView();
        initData();
        initEvent();
    }


    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // A type other than 0, 1 or 2 leaves the layout's own title.
        if (type == 0) {
            tv_title.setText("注册新用户");
        } else if (1 == type) {
            tv_title.setText("修改密码");
        } else if (2 == type) {
            tv_title.setText("重置支付密码密码");
        }
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_password_one = (EditText) findViewById(R.id.et_password_one);
        et_password_two = (EditText) findViewById(R.id.et_password_two);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_reg = (TextView) findViewById(R.id.tv_reg);
    }

    @Override
    public void initData() {
        tv_hint.setText("验证码已送到" + phone);
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        tv_reg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_time:
                // isSend is true while the countdown runs, so a tap on the timer text requests a
                // new code only after the countdown has reached zero.
                if (isSend == false) {
                    sendCode();
                }
                break;
            case R.id.tv_reg:
                reg();
                break;
            default:
                break;
        }
    }

    public void reg() {
        String pwdOne = et_password_one.getText().toString();
        String pwdTwo = et_password_two.getText().toString();
        String code = et_code.getText().toString();
        // The checks run in order and stop at the first failure with a single tip; for example, an
        // empty code is reported even when both passwords are empty too. The length check accepts
        // 6 to 18 characters inclusive.
        if (StringUtils.isEmpty(code)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入验证码");
        } else if (StringUtils.isEmpty(pwdOne)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入密码");
        } else if ((pwdOne.length() < 6) || (pwdOne.length() > 18)) {
            Toasts.showTips(this, R.drawable.tips_error, "密码必须在6~20个字符之间");
        } else if (StringUtils.isEmpty(pwdTwo)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入确认密码");
        } else if (!pwdOne.equals(pwdTwo)) {
            Toasts.showTips(this, R.drawable.tips_error, "两次密码输入不一致,请重新输入");
        } else {
            final Map<String, Object> mapParam = new HashMap<>();
            mapParam.put("phone", phone);
            mapParam.put("code", code);

            // Maps the mode to the server's "types" value: 0 to "1", 1 to "2", 2 to "4". Any other
            // type sends no "types" key. These values differ from the "type" values sendCode
            // sends.
            if (type == 0) {
                mapParam.put("types", "1");
            } else if (1 == type) {
                mapParam.put("types", "2");
            } else if (2 == type) {
                mapParam.put("types", "4");
            }

            String temppwd = MD5Encrypt.MD5(pwdOne);
            // Moves the last four characters of the digest to the front, so a digest "0123456789"
            // would become "6789012345". The digest needs at least four characters or substring
            // throws.
            String newPwd = temppwd.substring(temppwd.length() - 4) + temppwd.substring(0, temppwd.length() - 4);
            mapParam.put("pwd", newPwd);

            Map<String, Object> map = new HashMap<>();
            map.put("act", "usermag");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            // The request envelope has the same shape as sendCode's: action name, payload map,
            // device, empty CRC and app version.
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    // Only registration reads the reply: the JSON becomes a UserInfo, its username
                    // is set to the phone, it is saved as the current user, and a "LoginClose"
                    // broadcast goes to any registered receivers.
                    if (type == 0) {
                        Toasts.showTips(RegCodeActivity.this, R.drawable.tips_success, "注册成功");
                        UserInfo userInfo = JSON.parseObject(json, UserInfo.class);
                        userInfo.setUsername(phone);
                        AppContext.getInstance().saveUserInfo(userInfo);
                        sendBroadcast(new Intent("LoginClose"));
                    } else if (1 == type) {
                        Toasts.showTips(RegCodeActivity.this, R.drawable.tips_success, "重置密码成功");
                    } else if (2 == type) {
                        Toasts.showTips(RegCodeActivity.this, R.drawable.tips_success, "重置支付密码成功");
                    }
                    // Every success closes this screen; a failure keeps it open and shows the
                    // server message, so the user can correct the input and retry.
                    finish();
                }

                @Override
                public void onFailure(String msg) {
                    Toasts.showTips(RegCodeActivity.this, R.drawable.tips_error, msg);
                }
            });
        }
    }

    //发送验证码
    public void sendCode() {
        final Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("phone", phone);
        // Request type mapping: 0 to "1", 1 to "2", 2 to "3", the same mapping RegPhoneActivity
        // uses for the first code.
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
                // Restarts the countdown only once the server accepts the request; after a failure
                // the timer text keeps its retry state.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(RegCodeActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the activity, the main thread, which lets handleMessage update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            L.d("TAG", "" + time);
            // Trace from time = 60: each message decrements and shows 59, 58 … 0, one second
            // apart. The message after the one showing 0 finds time == 0, so it clears isSend,
            // resets time to 60 and shows the retry text. Nothing is rescheduled, which ends the
            // chain.
            if (time > 0) {
                isSend = true;
                time--;
                tv_time.setText("重新发送(" + time + ")");
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isSend = false;
                time = 60;
                tv_time.setText("重新获取");
            }
        }
    };
    /**
     * Seconds left in the countdown; only the handler writes it, and it goes back to 60 when the
     * countdown runs out.
     */
    public int time = 60;
    /**
     * True from the first tick until the countdown ends; onClick reads it to block resends.
     */
    public Boolean isSend = false;
}
