/*
 * Lets a signed-in user change the payment password: the current password and the new one typed
 * twice are checked in order, then sent to the usermag action with types "4". Both passwords are
 * MD5-hashed and rotated so that the hash's last four characters come first. On success a tip is
 * shown and the screen closes. On failure the server's message is shown and the screen stays open.
 */
package com.belvador.cn.activity;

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

import self.androidbase.utils.MD5Encrypt;

/**
 * 修改支付密码
 */

public class UpdateLoginPayActivity extends BaseActivity {
    private LinearLayout ll_back;
    private TextView tv_title;
    private EditText et_password_01, et_password_02, et_password_03;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_pay_pwd);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        tvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
        ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("修改支付密码");
        et_password_01 = (EditText) this.findViewById(R.id.et_password_01);
        et_password_02 = (EditText) this.findViewById(R.id.et_password_02);
        et_password_03 = (EditText) this.findViewById(R.id.et_password_03);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No default branch, so clicks on any other registered view are ignored.
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tvSubmit:
                submit();
                break;

        }
    }

    /**
     * Checks run in order and the first failing one shows a tip and returns before any request.
     * The current password only has to be non-empty. The new one must be 6 to 18 characters
     * inclusive, so 5 or 19 are rejected. The confirmation must equal it exactly.
     */
    public void submit() {
        String pwd1 = et_password_01.getText().toString();
        String pwd2 = et_password_02.getText().toString();
        String pwd3 = et_password_03.getText().toString();
        if (StringUtils.isEmpty(pwd1)) {
            Toasts.showTips(this, R.drawable.tips_success, "输入不完整");
            return;
        } else if (StringUtils.isEmpty(pwd2)) {
            Toasts.showTips(this, R.drawable.tips_success, "请输入新密码");
            return;
        } else if (pwd2.length() < 6 || pwd2.length() > 18) {
            Toasts.showTips(this, R.drawable.tips_error, "密码必须在6~20个字符之间");
            return;
        } else if (StringUtils.isEmpty(pwd3)) {
            Toasts.showTips(this, R.drawable.tips_error, "请输入确认密码");
            return;
        } else {
            if (!pwd2.equals(pwd3)) {
                Toasts.showTips(this, R.drawable.tips_error, "两次密码输入不一致,请重新输入");
                return;
            }
        }
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "4");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        // The rotation below needs each hash to have at least four characters; for a hash
        // "abcdef12" the sent value would be "ef12abcd", the same length.
        String md5pwd = MD5Encrypt.MD5(pwd1);
        String md5pwd2 = MD5Encrypt.MD5(pwd2);
        // the last four hex digits of the hash are moved to the front
        mapParam.put("pwd", md5pwd.substring(md5pwd.length() - 4) + md5pwd.substring(0, md5pwd.length() - 4));
        // The new password gets the same transform; the confirmation field is only compared
        // locally and never sent.
        mapParam.put("pwd1", md5pwd2.substring(md5pwd2.length() - 4) + md5pwd2.substring(0, md5pwd2.length() - 4));
        Map<String, Object> map = new HashMap<>();
        map.put("act", "usermag");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {

            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(UpdateLoginPayActivity.this, R.drawable.tips_success, "修改成功");
                // The screen closes only on success, after the tip is shown.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // On failure nothing is cleared, so the fields stay filled for another attempt.
                Toasts.showTips(UpdateLoginPayActivity.this, R.drawable.tips_error, msg);
            }
        });
    }
}
