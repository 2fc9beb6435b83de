/*
 * Payment-confirmation dialog that shows an order total split into balance and card amounts, then
 * checks a payment password with the server. Tapping tv_queding runs getCardPwd. That method
 * rejects an empty entry locally, and otherwise sends a PasswordMag request. On success it shows
 * the server message, broadcasts the "pay" action and dismisses. tv_pwd opens RegPhoneActivity,
 * and tapping the rl_main background dismisses the dialog.
 */
package com.belvador.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.RegPhoneActivity;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class JNCardPayDialog extends Dialog implements View.OnClickListener {
    TextView tv_pwd;
    EditText et_pay_pwd;
    TextView tv_queding;
    LinearLayout ll_item;
    RelativeLayout rl_main;
    TextView tv_orderSumPrice;
    TextView tv_yuePrice;
    TextView tv_cardPrice;
    TextView tv_Price;
    /**
     * The price strings are displayed as given, without parsing: orderSumPrice "12.50" shows as
     * ￥12.50, the two split amounts get a label plus the currency sign, and price is shown bare.
     */
    public JNCardPayDialog(Context context, int theme, String orderSumPrice, String yuexiaofei, String junongkaxiaofei, String price) {
        super(context, theme);
        this.setContentView(R.layout.layout_jucardpwd);
        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        et_pay_pwd = (EditText) findViewById(R.id.et_pay_pwd);
        tv_queding = (TextView) findViewById(R.id.tv_queding);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        tv_orderSumPrice=(TextView)findViewById(R.id.tv_orderSumPrice);
        tv_yuePrice=(TextView)findViewById(R.id.tv_yuePrice);
        tv_cardPrice=(TextView)findViewById(R.id.tv_cardPrice);
        tv_Price=(TextView)findViewById(R.id.tv_Price);
        tv_orderSumPrice.setText("￥"+orderSumPrice);
        tv_yuePrice.setText("余额消费:￥"+yuexiaofei);
        tv_cardPrice.setText("聚农卡消费:￥"+junongkaxiaofei);
        // Concatenating with an empty string means a null price is shown as the text "null"
        // instead of throwing.
        tv_Price.setText(""+price);
        // ll_item falls to the default branch; its listener only stops taps inside the panel from
        // reaching rl_main and dismissing.
        ll_item.setOnClickListener(this);
        rl_main.setOnClickListener(this);
        tv_queding.setOnClickListener(this);
        tv_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main:
                dismiss();
                break;
            case R.id.tv_pwd:
                // Opens RegPhoneActivity with extra type set to 2; the dialog itself stays open.
                getContext().startActivity(new Intent(getContext(), RegPhoneActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_queding:
                getCardPwd();
                break;
            default:
                break;
        }

    }

    public void getCardPwd() {
        String pwd = et_pay_pwd.getText().toString();
        // Checked before building the request, so an empty password never reaches the server.
        if (StringUtils.isEmpty(pwd)) {
            Toasts.showTips(getContext(), R.drawable.tips_error, "请输入支付密码");
            return;
        }
        Map<String, Object> mapParam = new HashMap<String, Object>();
        // types is fixed at "4" and pwd1 is sent empty; uid is read from the logged-in user, so
        // getUserInfo must not be null when this runs.
        mapParam.put("types", "4");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("pwd", pwd);
        mapParam.put("pwd1", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "PasswordMag");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(getContext(), R.drawable.tips_success, msg);
                // Listeners for the "pay" action are told the check passed; dismiss comes
                // afterwards, so the dialog closes only on success.
                getContext().sendBroadcast(new Intent("pay"));
                dismiss();
            }

            @Override
            public void onFailure(String info) {
                // On failure the dialog stays open so the password can be re-entered.
                Toasts.showTips(getContext(), R.drawable.tips_error, info);
            }
        });


    }
}
