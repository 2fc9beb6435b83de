/*
 * Shows the signed-in user's coupons in two columns. onCreate binds the views, wires the back
 * button and then calls getCoupon. getCoupon posts a couponList request for the current uid
 * through ApiClient. The reply is read as an array of coupon groups: group 0 fills ll_coll_01,
 * group 1 fills ll_coll_02, and any later groups are not shown.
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
import com.belvador.cn.entity.MyCouponInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.ItemMyCouponView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private LinearLayout ll_coll_01, ll_coll_02;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mycoupon);
        initView();
        initEvent();
        initData();
        // Runs after initView, so both column containers are bound before the reply adds views to
        // them.
        getCoupon();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("优惠券");
        ll_coll_01 = (LinearLayout) findViewById(R.id.ll_coll_01);
        ll_coll_02 = (LinearLayout) findViewById(R.id.ll_coll_02);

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
            default:
                break;
        }
    }


    /**
     * Every request here uses the same envelope: act names the server action, data carries its
     * parameters, and device and version identify the client. CRC is sent as an empty string.
     */
    public void getCoupon() {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid()); // 用户uid

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "couponList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {

            @Override
            public void onSuccess(String json, String msg) {
                // The outer parse yields plain JSON values, so each group is turned back into text
                // with toString and parsed again as MyCouponInfo. For [[a,b],[c],[d]], a and b go
                // to the first column, c goes to the second, and d is dropped because i is 2.
                List<List<MyCouponInfo>> list = JSON.parseObject(json, List.class);
                if (null != list && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        List<MyCouponInfo> myCouponInfos = JSON.parseArray(list.get(i).toString(), MyCouponInfo.class);
                        if (null != myCouponInfos && myCouponInfos.size() > 0) {
                            for (int j = 0; j < myCouponInfos.size(); j++) {
                                if (i == 0) {
                                    ItemMyCouponView itemMyCouponView = new ItemMyCouponView(MyCouponActivity.this, myCouponInfos.get(j));
                                    ll_coll_01.addView(itemMyCouponView);
                                } else if (i == 1) {
                                    ItemMyCouponView itemMyCouponView = new ItemMyCouponView(MyCouponActivity.this, myCouponInfos.get(j));
                                    ll_coll_02.addView(itemMyCouponView);
                                }
                            }
                        }
                    }
                }
            }

            // On failure both columns stay empty and no message is shown.
            @Override
            public void onFailure(String msg) {
            }
        });
    }

}
