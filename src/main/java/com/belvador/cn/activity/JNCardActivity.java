/*
 * Lets the user pick cards to pay the part of an order that the balance does not cover. onCreate
 * reads the order total and balance from the intent extras, shows both and their difference, and
 * hands that difference to a JNCardAdapter. The adapter shares the cardInfos list, which getCard
 * fills from the server's "myJunongCardList" action. The confirm button sends the adapter's
 * selected card ids and card sum as an app-local "cardid" broadcast, then closes the screen.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.JNCardAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.JNCardInfo;
import com.belvador.cn.entity.JNCardInfoList;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNCardActivity extends BaseActivity {

    private LinearLayout ll_back;
    private RecyclerView recycler_view;
    private TextView tv_title;
    private TextView tv_confirm;
    private TextView tv_sumprice;
    private TextView tv_yue;
    private TextView tv_price_01;
    /**
     * sumPrice and yue stay 0.0 when the intent has no extras bundle, so every shown amount is
     * then 0.
     */
    private double sumPrice;
    private double yue;
    /**
     * The adapter holds this same list instance, so getCard refills it with clear/addAll rather
     * than reassigning it.
     */
    List<JNCardInfo> cardInfos = new ArrayList<>();
    private JNCardAdapter jnCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jncard_pay);
        // Extras are read before initView because initView formats these values and passes
        // sumPrice - yue to the adapter.
        if (getIntent().getExtras() != null) {
            sumPrice = getIntent().getExtras().getDouble("sumPrice");
            yue = getIntent().getExtras().getDouble("yue");
        }
        initView();
        initEvent();
        initData();
        // getCard runs last because its callback notifies jnCardAdapter, which initView creates.
        getCard();
    }

    @Override
    public void initView() {

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_price_01 = (TextView) findViewById(R.id.tv_price_01);
        tv_sumprice = (TextView) findViewById(R.id.tv_sumprice);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_sumprice.setText("订单总价:" + StringUtils.stringFoamt(sumPrice));
        tv_yue.setText("余额消费:" + StringUtils.stringFoamt(yue));
        // Example: sumPrice 100.0 and yue 30.0 show 70.0 here, and the adapter receives the same
        // 70.0.
        tv_price_01.setText("还需支付:￥" + StringUtils.stringFoamt(sumPrice - yue));

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("聚农卡支付");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets the remaining amount once, at construction, so it must be built after
        // sumPrice and yue are set.
        jnCardAdapter = new JNCardAdapter(this, cardInfos, sumPrice - yue);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(jnCardAdapter);
        recycler_view.addOnScrollListener(new AutoLoadScrollListener(ImageLoader
                .getInstance()));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Nothing is sent unless the adapter reports at least one selected card id;
                // otherwise the user is told to pick a card and the screen stays open.
                if (!StringUtils.isEmpty(jnCardAdapter.getCardIds())) {
                    // setPackage limits delivery of the "cardid" broadcast to receivers in this
                    // app's own package.
                    sendBroadcast(new Intent("cardid").setPackage(getPackageName())
                            .putExtra("cardid", jnCardAdapter.getCardIds()).putExtra("cardSumPrice", jnCardAdapter.getCardSumPrice()));
                    finish();
                } else {
                    Toasts.showTips(JNCardActivity.this, R.drawable.tips_error, "请选择聚农卡");
                }
                break;
        }
    }

    public void getCard() {
        Map<String, Object> mapParam = new HashMap<>();
        // Requires a logged-in user, because getUserInfo() is dereferenced directly.
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("types", "2");
        Map<String, Object> map = new HashMap<>();
        map.put("act", "myJunongCardList");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map,
                new ResultListener() {
                    @Override
                    public void onSuccess(String json, String _msg) {
                        JNCardInfoList jnCardInfoList = JSON.parseObject(json,
                                JNCardInfoList.class);
                        List<JNCardInfo> cardInfoList = jnCardInfoList
                                .getCardlist();
                        // A null or empty card list leaves the earlier entries in place, and the
                        // adapter is still notified.
                        if (cardInfoList != null && cardInfoList.size() > 0) {
                            cardInfos.clear();
                            cardInfos.addAll(cardInfoList);
                        }
                        jnCardAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String _msg) {

                    }
                });
    }
}
