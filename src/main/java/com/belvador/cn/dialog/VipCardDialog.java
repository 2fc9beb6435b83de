package com.belvador.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvador.cn.R;

/**
 * Member-card payment prompt: shows the amount due, the order number and the card holder's name
 * and mobile. It only shows them; the confirm button closes it.
 */
public class VipCardDialog extends Dialog implements View.OnClickListener {

    public VipCardDialog(Context context, String amount, String orderNum, String uname, String mobile) {
        super(context, R.style.ShareDialog);
        setContentView(R.layout.dialog_vip_card);
        ((TextView) findViewById(R.id.tv_amount)).setText("支付金额:￥" + amount);
        ((TextView) findViewById(R.id.tv_order_num)).setText("订单编号:" + orderNum);
        ((TextView) findViewById(R.id.tv_uname)).setText("会员姓名:" + uname);
        ((TextView) findViewById(R.id.tv_mobile)).setText("手机号码:" + mobile);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
