/*
 * Dialog that fetches the coupon list for one spid from the main API as soon as it is built, and
 * shows it in a vertical RecyclerView. The constructor binds the views, attaches couponsAdapter to
 * the shared couponInfoLists and then calls getCoupons. The success callback fills that same list
 * in place and notifies the adapter, so the adapter must keep the list instance it was given.
 * Tapping tv_close or the rl_main background dismisses the dialog.
 */
package com.belvador.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.CouponsAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.CouponInfo;
import com.belvador.cn.entity.CouponInfoList;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsDialog extends Dialog implements View.OnClickListener {
    private TextView tv_close;
    private String spid;
    RelativeLayout rl_main;
    LinearLayout ll_item;
    private RecyclerView recycler_view;
    /**
     * Shared with couponsAdapter and changed only in place, by clear and addAll, so the adapter
     * sees new items after notifyDataSetChanged.
     */
    List<CouponInfo> couponInfoLists = new ArrayList<CouponInfo>();
    CouponsAdapter couponsAdapter;

    public CouponsDialog(Context context, int theme, String spid) {
        super(context, theme);
        this.setContentView(R.layout.layout_coupons);
        this.spid = spid;
        tv_close = (TextView) findViewById(R.id.tv_close);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        // ll_item's id falls to the empty default branch, but having a listener makes it consume
        // taps, so only taps outside the panel reach rl_main and dismiss.
        ll_item.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        couponsAdapter = new CouponsAdapter(context, couponInfoLists,CouponsDialog.this);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        recycler_view.setAdapter(couponsAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader.getInstance()));
        // The request starts during construction, so the list is shown empty until the response
        // arrives.
        getCoupons();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;

            default:
                break;
        }

    }


    public void getCoupons() {

        // Request envelope: act names the server call, data carries types "0" and this dialog's
        // spid, CRC is sent empty and version comes from the app context.
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "0");
        mapParam.put("spid", spid);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "getCouponsList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                CouponInfoList couponInfoList = JSON.parseObject(json, CouponInfoList.class);
                // A new list replaces the old items only when it is non-null and non-empty; a null
                // or empty result keeps whatever was shown before, though the adapter is still
                // notified.
                if (couponInfoList != null && couponInfoList.getList() != null && couponInfoList.getList().size() > 0) {
                    couponInfoLists.clear();
                    couponInfoLists.addAll(couponInfoList.getList());
                }
                couponsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String info) {
                // On failure the server's message is shown as an error toast and the dialog stays
                // open.
                Toasts.showTips(getContext(), R.drawable.tips_error, info);
            }
        });
    }
}
