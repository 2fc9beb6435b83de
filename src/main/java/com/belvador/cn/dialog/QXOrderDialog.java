/*
 * Bottom-styled dialog for cancelling one order: a wheel lists four fixed reasons, and tapping
 * tv_pay dismisses the dialog and calls qxOrder. qxOrder sends an orderOperation request with
 * types "1", the current user's uid and orderId. On success it broadcasts "refOrder" carrying
 * viewTag, and on failure it shows an error toast. Tapping the rl_main background just dismisses.
 */
package com.belvador.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.SanJiSelect.ArrayWheelAdapter;
import com.belvador.cn.SanJiSelect.OnWheelChangedListener;
import com.belvador.cn.SanJiSelect.WheelView;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

public class QXOrderDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    String orderId;
    /**
     * Not used for display here; it is passed back unchanged in the refOrder broadcast so the
     * receiver can tell which view started the cancel.
     */
    int viewTag;

    RelativeLayout rl_main;
    LinearLayout ll_item;
    TextView tv_pay;
    WheelView mViewReason;

    // 设置滚轮上的数据Strings
    private static final String[] REASONS = new String[]{"我不想买了", "信息填写错误,重新拍", "卖家缺货", "其他原因"};

    public QXOrderDialog(Context context, String orderId, int viewTag) {
        super(context, R.style.MyDialogStyleBottom);
        this.setContentView(R.layout.dialog_qxorder);
        this.orderId = orderId;
        this.viewTag = viewTag;

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

        mViewReason = (WheelView)findViewById(R.id.main_wv);
        mViewReason.setBackgroundColor(Color.WHITE);
        // Registers this dialog's onChanged for wheel movements.
        mViewReason.addChangingListener(this);
        mViewReason.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), REASONS));
        mViewReason.setVisibleItems(7);

        tv_pay.setOnClickListener(this);
        rl_main.setOnClickListener(this);
        ll_item.setOnClickListener(this);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_main:
                dismiss();
                break;
            case R.id.tv_pay:
                // The dialog closes before the request is sent, so the outcome is reported only
                // through the broadcast or a toast.
                dismiss();
                qxOrder();
                break;
            default:
                break;
        }
    }


    public void qxOrder() {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "1");
        // uid comes from the logged-in user, so getUserInfo must not be null when cancelling.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("orderid", orderId);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "orderOperation");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);

        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String resultString) {
                // Only a success sends refOrder; the viewTag extra echoes the value given to the
                // constructor.
                getContext().sendBroadcast(new Intent("refOrder").putExtra("viewTag", viewTag));
            }

            @Override
            public void onFailure(String info) {
                Toasts.showTips(getContext(), R.drawable.tips_error, info);
            }
        });
    }
}
