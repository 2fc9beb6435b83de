/*
 * Shows the shipping progress of one order. onCreate takes the order number and delivery-method id
 * from the intent and sends them, with the saved user's uid, to the "getExpressInfo" action. The
 * response is parsed twice: the outer object gives carrier, status, waybill number and shop image,
 * and its kd_list string is parsed again into the tracking entries. initData runs only after both
 * parses return objects; it then fills the header and adds one LogisticsItemView per entry to a
 * container.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.WuLiuInfo;
import com.belvador.cn.entity.WuLiuListInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.view.LogisticsItemView;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明: 物流详情 <br>
 */
public class LogisticsDescActivity extends BaseActivity {

    private ImageView img_head;
    private TextView tv_wuliu_stauts,tv_gongsi,tv_wuliu_num;
    private LinearLayout ll_rongqi;
    private LinearLayout ll_back;
    private TextView tv_title;
    /**
     * Both come from the intent extras and stay null if there are none; they are sent unchanged as
     * request parameters.
     */
    private String ordernum;
    private String psfs_id;
    /**
     * Set by the success callback in request; both stay null until then, and initData reads both.
     */
    WuLiuInfo wuLiuInfo;
    WuLiuListInfo wuLiuListInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_logisticsdesc);
        if (getIntent().getExtras()!=null){
            this.ordernum = getIntent().getExtras().getString("ordernum");
            this.psfs_id = getIntent().getExtras().getString("psfs_id");
        }
        initView();
        initEvent();
        // Loading starts here rather than in initData, because initData needs the response and is
        // called from the success callback.
        request();
    }


    @Override
    public void initView() {
        img_head = (ImageView) findViewById(R.id.img_head);
        tv_wuliu_stauts = (TextView) findViewById(R.id.tv_wuliu_stauts);
        tv_gongsi = (TextView) findViewById(R.id.tv_gongsi);
        tv_wuliu_num = (TextView) findViewById(R.id.tv_wuliu_num);
        ll_rongqi = (LinearLayout) findViewById(R.id.ll_rongqi);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("物流详情");
    }

    /**
     * Precondition: wuLiuListInfo and wuLiuInfo are both non-null, which the callback checks
     * before calling. Each tracking entry is passed to LogisticsItemView together with its index
     * i. A null or empty entry list adds no rows.
     */
    @Override
    public void initData() {
        //加载显示图像
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + wuLiuListInfo.getShop_img(), img_head, AppUtils.image_display_options);
        tv_wuliu_stauts.setText("物流状态:"+wuLiuListInfo.getKd_zt());
        tv_gongsi.setText("承运公司:"+wuLiuListInfo.getKd_name());
        tv_wuliu_num.setText("运单编号:"+wuLiuListInfo.getKd_num());
        if (wuLiuInfo.getData()!=null&&wuLiuInfo.getData().size()>0){
            for (int i = 0; i < wuLiuInfo.getData().size(); i++) {
                LogisticsItemView logisticsItemView = new LogisticsItemView(LogisticsDescActivity.this,wuLiuInfo.getData().get(i),i);
                ll_rongqi.addView(logisticsItemView);
            }
        }
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }

    public void request(){
        Map<String, Object> mapParam = new HashMap<>();
        // The uid is taken from the user saved in AppContext.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("ordernum", ordernum);
        mapParam.put("psfs_id", psfs_id);
        Map<String, Object> map = new HashMap<>();
        map.put("act", "getExpressInfo");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(LogisticsDescActivity.this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json,String msg) {
                wuLiuListInfo = JSON.parseObject(json,WuLiuListInfo.class);
                if (wuLiuListInfo!=null){
                    // kd_list holds JSON text nested inside the response, so it is parsed a second
                    // time into WuLiuInfo. If either parse returns null, the screen keeps its
                    // empty views.
                    wuLiuInfo = JSON.parseObject(wuLiuListInfo.getKd_list(),WuLiuInfo.class);
                    if (wuLiuInfo!=null){
                        initData();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(LogisticsDescActivity.this, R.drawable.tips_error, msg);
            }
        });
    }
}
