/*
 * Shows one order's details and lets the user act on it. onCreate reads the order id and some
 * pass-through values from the launching intent, binds the views, then requests the order through
 * ApiClient. The parsed OrderDescInfo is kept in a field, and initData fills the screen from it
 * and picks which action buttons to show from its status. Clicks go through onClick, which asks
 * for confirmation before cancel, delete, receipt confirmation or a call; each successful order
 * operation broadcasts "refOrder" and closes the screen. A Handler-driven Runnable counts end_time
 * down once per second, and a "descColse" broadcast closes the screen from outside.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.ConfirmOrderResultInfo;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.OrderDescInfo;
import com.belvador.cn.entity.OrderGoodInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.Toasts;
import com.belvador.cn.view.itemOrderDesGood;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDesActivity extends BaseActivity {
    private TextView tv_sq_shouhou;
    private TextView tv_confirm_order;
    private TextView tv_qx_order;
    private TextView tv_del_order;
    private TextView tv_look_wuliu;
    private TextView tv_pingjia;
    private TextView tv_pay;
    private TextView tv_ordernum;
    private TextView tv_cj_time;
    private TextView tv_fk_time;
    private LinearLayout ll_youhui;
    private TextView tv_youhui;
    private TextView tv_jifen;
    private TextView tv_yunfei;
    private TextView tv_yue;
    private TextView tv_cardPrice;
    private TextView tv_sumprice;
    private LinearLayout ll_container;
    private TextView tv_shopname;
    private TextView tv_liuyan;
    private TextView tv_username;
    private TextView tv_phone;
    private TextView tv_address;
    private LinearLayout ll_kefu;
    private ImageView img_orderStauts;
    private TextView tv_stuats_desc;
    /**
     * Order key sent as "orderid" or "order_id" in every server request here; it stays null if the
     * intent carried no extras.
     */
    private String orderId;
    private String ispl_id;
    /**
     * Goods list handed in by the launcher and passed unchanged to the review screen; it is not
     * the list drawn on screen, which comes from the server response. A missing "goods" extra
     * makes this null.
     */
    private List<OrderGoodInfo> goods = new ArrayList<>();
    /**
     * Caller-supplied tag, 0 when absent; 4 reveals the after-sales button, and the tag is echoed
     * in the "refOrder" broadcast and passed to the review and cashier screens.
     */
    private int viewTag;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_orderStuats;
    private String stauts;
    /**
     * Order number used for the logistics lookup and sent as "orderid" to the review screen, while
     * server requests here use orderId instead.
     */
    private String ordersn;
    private String psfs_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_desc);
        // Without extras every field keeps its default, so orderDesc sends a null order id.
        if (getIntent().getExtras() != null) {
            orderId = getIntent().getExtras().getString("orderId");
            viewTag = getIntent().getExtras().getInt("viewTag");
            // The cast is unchecked, so the element type of the list is not verified here.
            goods = (List<OrderGoodInfo>) getIntent().getExtras().get("goods");
            ispl_id = (String) getIntent().getExtras().get("ispl_id");
            ordersn = (String) getIntent().getExtras().get("ordersn");
            psfs_id = getIntent().getExtras().getString("psfs_id");
        }
        // Views must be bound before initEvent attaches listeners and before the response callback
        // runs initData, which writes into them.
        initView();
        initEvent();
        orderDesc(orderId);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerBoradcastReceiver();
    }

    /**
     * The filter admits only the "descColse" action, so any sender of that action can close this
     * screen.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("descColse");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("descColse")) {
                finish();
            }
        }
    };

    @Override
    public void initView() {
        tv_sq_shouhou = (TextView) findViewById(R.id.tv_sq_shouhou);
        ll_kefu = (LinearLayout) findViewById(R.id.ll_kefu);
        tv_confirm_order = (TextView) findViewById(R.id.tv_confirm_order);
        tv_qx_order = (TextView) findViewById(R.id.tv_qx_order);
        tv_del_order = (TextView) findViewById(R.id.tv_del_order);
        tv_look_wuliu = (TextView) findViewById(R.id.tv_look_wuliu);
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_cj_time = (TextView) findViewById(R.id.tv_cj_time);
        tv_fk_time = (TextView) findViewById(R.id.tv_fk_time);
        ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_yue = (TextView) findViewById(R.id.tv_yue);
        tv_cardPrice = (TextView) findViewById(R.id.tv_cardPrice);
        tv_sumprice = (TextView) findViewById(R.id.tv_sumprice);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_liuyan = (TextView) findViewById(R.id.tv_liuyan);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_stuats_desc = (TextView) findViewById(R.id.tv_stuats_desc);
        img_orderStauts = (ImageView) findViewById(R.id.img_orderStauts);
        tv_orderStuats = (TextView) findViewById(R.id.tv_orderStuats);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        // Every action button starts hidden and initData reveals the ones that fit the status, so
        // a status outside 1 to 5 leaves them all hidden.
        tv_qx_order.setVisibility(View.GONE);
        tv_del_order.setVisibility(View.GONE);
        // The delete button defaults to the gray style, which status 5 keeps; status 2 switches it
        // to orange.
        tv_del_order.setBackgroundResource(R.drawable.border_btn_order_gray);
        tv_del_order.setTextColor(getResources().getColor(R.color.common_text));
        tv_look_wuliu.setVisibility(View.GONE);
        tv_pingjia.setVisibility(View.GONE);
        tv_pay.setVisibility(View.GONE);
        tv_confirm_order.setVisibility(View.GONE);

        // The after-sales button depends only on the caller's viewTag, not on the status loaded
        // from the server.
        if (4 == viewTag) {
            tv_sq_shouhou.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null until orderDesc gets a parsable response; initData and the countdown dereference it, so
     * both may run only after it is set.
     */
    OrderDescInfo orderDescInfo;

    @Override
    public void initData() {
        // Status codes select the header text, icon and buttons: 1 awaiting payment (cancel, pay),
        // 2 closed (delete), 3 paid and awaiting shipment (cancel), 4 shipped (confirm receipt,
        // logistics), 5 completed (delete, logistics, review).
        if ("1".equals(orderDescInfo.getOrder_status())) {
            tv_orderStuats.setText("等待买家付款");
            img_orderStauts.setBackgroundResource(R.drawable.img_waitpay);
            // end_time holds whole seconds and must be integer text, or parseInt throws; 0 starts
            // no countdown and leaves the status description untouched.
            time = Integer.parseInt(orderDescInfo.getEnd_time());
            if (time != 0) {
                jsTime();
            }

            tv_qx_order.setVisibility(View.VISIBLE);
            tv_pay.setVisibility(View.VISIBLE);
        } else if ("2".equals(orderDescInfo.getOrder_status())) {
            tv_orderStuats.setText("已关闭");
            img_orderStauts.setBackgroundResource(R.drawable.img_tradeclose);
            // A closed order has no deadline, so the description line is hidden instead.
            tv_stuats_desc.setVisibility(View.GONE);
            tv_del_order.setBackgroundResource(R.drawable.border_btn_order_orang);
            tv_del_order.setTextColor(Color.parseColor("#fda75c"));
            tv_del_order.setVisibility(View.VISIBLE);
        } else if ("3".equals(orderDescInfo.getOrder_status())) {
            tv_orderStuats.setText("买家已付款");
            img_orderStauts.setBackgroundResource(R.drawable.img_buyerpay);
            // A paid order gets a fixed description rather than a countdown.
            tv_stuats_desc.setText("等待卖家发货");
            tv_qx_order.setVisibility(View.VISIBLE);
            tv_qx_order.setBackgroundResource(R.drawable.border_btn_order_orang);
            tv_qx_order.setTextColor(Color.parseColor("#fda75c"));
        } else if ("4".equals(orderDescInfo.getOrder_status())) {
            tv_orderStuats.setText("卖家已发货,等待收货");
            img_orderStauts.setBackgroundResource(R.drawable.img_sellersend);
            time = Integer.parseInt(orderDescInfo.getEnd_time());
            if (time != 0) {
                jsTime();
            }
            tv_confirm_order.setVisibility(View.VISIBLE);
            tv_confirm_order.setBackgroundResource(R.drawable.border_btn_order_orang);
            tv_confirm_order.setTextColor(Color.parseColor("#fda75c"));
            tv_look_wuliu.setVisibility(View.VISIBLE);
        } else if ("5".equals(orderDescInfo.getOrder_status())) {
            tv_orderStuats.setText("交易成功,评价送积分");
            img_orderStauts.setBackgroundResource(R.drawable.img_tradesuccess);

            // As for statuses 1 and 4, end_time is the remaining time, here until the automatic
            // positive review.
            time = Integer.parseInt(orderDescInfo.getEnd_time());
            if (time != 0) {
                jsTime();
            }
            tv_del_order.setVisibility(View.VISIBLE);
            tv_look_wuliu.setVisibility(View.VISIBLE);
            tv_pingjia.setVisibility(View.VISIBLE);
        }

        tv_username.setText("收货人:" + orderDescInfo.getSh_uname());
        tv_address.setText("收货地址:" + orderDescInfo.getSh_address());
        tv_phone.setText("" + orderDescInfo.getSh_mobile());
        // A literal "null" string counts as no message, just like an empty one.
        if (!StringUtils.isEmpty(orderDescInfo.getLiuyan()) && !"null".equals(orderDescInfo.getLiuyan())) {
            tv_liuyan.setText("买家留言:" + orderDescInfo.getLiuyan());
        } else {
            tv_liuyan.setText("买家未留言");
        }
        tv_shopname.setText("" + orderDescInfo.getSp_name());

        // One itemOrderDesGood row is appended per shop item without clearing the container first,
        // so initData is expected to run once per loaded screen.
        if (orderDescInfo.getShoplist() != null && orderDescInfo.getShoplist().size() > 0) {
            // This local list shadows the goods field, which stays as the intent supplied it for
            // the review screen.
            List<GoodInfo> goods = orderDescInfo.getShoplist();
            for (int i = 0; i < goods.size(); i++) {
                itemOrderDesGood itemOrderDesGood = new itemOrderDesGood(this, goods.get(i));
                ll_container.addView(itemOrderDesGood);
            }
        }
        tv_yunfei.setText("￥" + orderDescInfo.getShop_yunfei() + "元");
        tv_yue.setText("￥" + orderDescInfo.getYezf_jiage() + "元");
        tv_cardPrice.setText("￥" + orderDescInfo.getJnk_jiage() + "元");
        tv_sumprice.setText("￥" + orderDescInfo.getShop_total() + "元");
        tv_jifen.setText("返积分" + orderDescInfo.getShop_jifen() + "点");

        // The discount row shows only for a non-empty, non-zero amount: "0.00" parses to 0 and
        // hides it, while "5" shows "5元". Non-numeric text makes parseDouble throw.
        if (!StringUtils.isEmpty(orderDescInfo.getShop_youhui()) && 0 != Double.parseDouble(orderDescInfo.getShop_youhui())) {
            ll_youhui.setVisibility(View.VISIBLE);
            tv_youhui.setText(orderDescInfo.getShop_youhui() + "元");
        } else {
            ll_youhui.setVisibility(View.GONE);
        }

        tv_ordernum.setText("订单编号:" + orderDescInfo.getOrder_num());

        String result = "";
        // Creation time arrives as numeric text and is formatted by StringUtils.formatData; when
        // it is empty, the view keeps its layout text.
        if (!StringUtils.isEmpty(orderDescInfo.getShop_creationtime())) {
            result = StringUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(orderDescInfo.getShop_creationtime()));
            tv_cj_time.setText("创建时间:" + result);
        }
        // An empty or "0" payment time hides the row; any other value is parsed as a long and
        // formatted the same way as the creation time.
        if (!StringUtils.isEmpty(orderDescInfo.getZhzf_dt()) && !"0".equals(orderDescInfo.getZhzf_dt())) {
            result = StringUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(orderDescInfo.getZhzf_dt()));
            tv_fk_time.setText("付款时间:" + result);
        } else {
            tv_fk_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        // The activity itself is the listener, and onClick dispatches on the view id.
        ll_back.setOnClickListener(this);
        tv_qx_order.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_del_order.setOnClickListener(this);
        tv_confirm_order.setOnClickListener(this);
        ll_kefu.setOnClickListener(this);
        tv_look_wuliu.setOnClickListener(this);
        tv_pingjia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A fresh builder is made on every click, even for cases that open no dialog, so each
        // dialog gets only the buttons set in its own case.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_pay:
                // Pay sends its request at once, with no confirmation dialog.
                pay();
                break;
            case R.id.tv_del_order:
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("是否删除订单");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deletion runs only from the positive button; the negative button just
                        // dismisses.
                        delOrder();

                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
                break;
            case R.id.tv_qx_order:
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("是否取消订单");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        qxOrder();
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();

                break;
            case R.id.tv_look_wuliu:
                // The logistics screen gets ordersn and psfs_id from the launching intent, not
                // fields of the loaded order.
                startActivity(new Intent(this, LogisticsDescActivity.class).
                        putExtra("ordernum", ordersn).putExtra("psfs_id", psfs_id));


                break;
            case R.id.tv_pingjia:
                // goods is cast to Serializable for putExtra, so it must be a serializable list,
                // as the ArrayList default is.
                startActivity(new Intent(this, PLActivity.class).
                        putExtra("orderid", ordersn).putExtra("viewTag", viewTag).
                        putExtra("goods", (Serializable) goods).putExtra("ispl_id", ispl_id));
                break;
            case R.id.ll_kefu:
                alertDialog.setTitle("系统提醒");
                alertDialog.setMessage("是否拨打客服热线\n0000-00000000");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer, and
                        // needs the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:0000-00000000"));
                        startActivity(intent);
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();

                break;
            case R.id.tv_confirm_order:
                alertDialog.setTitle("是否确认收货");
                alertDialog.setMessage("感谢您的惠顾,立即评价有积分赠送哦");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        confirmOrder();
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
                break;
        }
    }

    /**
     * Loads the order shown here. Every request in this class uses the same envelope: act, device,
     * an empty CRC, the app version, and a data map with the parameters.
     */
    public void orderDesc(String orderId) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("orderid", orderId);

        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderInfo");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // A null parse result returns early, leaving every view as initView set it.
                orderDescInfo = JSON.parseObject(json, OrderDescInfo.class);
                if (orderDescInfo == null) {
                    return;
                }
                initData();
            }

            @Override
            public void onFailure(String msg) {
                // On failure only the message is shown, and the screen keeps its hidden buttons.
                Toasts.showTips(OrderDesActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Runnable stops reposting itself once the screen is gone.
        handler.removeCallbacks(run);
        unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 确认订单
     */
    public void confirmOrder() {
        // Order operations share act "orderOperation" and differ only in types: "3" confirms
        // receipt, "2" deletes, "1" cancels.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "3");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("orderid", orderId);

        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderOperation");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Broadcasts "refOrder" with viewTag to any listener of that action, then closes,
                // since the status shown here no longer matches the server.
                sendBroadcast(new Intent("refOrder").putExtra("viewTag", viewTag));
                finish();

            }

            @Override
            public void onFailure(String msg) {
                // On failure the screen stays open and keeps its current state.
                Toasts.showTips(OrderDesActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * 删除订单
     */
    public void delOrder() {
        Map<String, Object> mapParam = new HashMap<>();
        // types "2" selects deletion within the shared orderOperation request.
        mapParam.put("types", "2");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("orderid", orderId);

        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderOperation");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                // Same success path as confirmOrder: notify "refOrder" listeners, then close.
                sendBroadcast(new Intent("refOrder").putExtra("viewTag", viewTag));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(OrderDesActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * 取消订单
     */
    public void qxOrder() {
        Map<String, Object> mapParam = new HashMap<>();
        // types "1" selects cancellation; status 1 and status 3 orders both offer this button.
        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("orderid", orderId);

        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderOperation");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                sendBroadcast(new Intent("refOrder").putExtra("viewTag", viewTag));
                finish();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(OrderDesActivity.this, R.drawable.tips_error, msg);
            }
        });
    }


    /**
     * 立即付款
     */
    public void pay() {
        // Requests payment data with act "alipay_shop"; the order key here is "order_id" rather
        // than "orderid", and money is sent empty.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("order_id", orderId);
        mapParam.put("money", "");

        Map<String, Object> map = new HashMap<>();
        map.put("act", "alipay_shop");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                ConfirmOrderResultInfo confirmOrderResultInfo = JSON.parseObject(json, ConfirmOrderResultInfo.class);
                // A null parse result opens nothing and shows no message.
                if (confirmOrderResultInfo == null) {
                    return;
                } else {
                    // The parsed result and its is_card flag go to CashierActivity with an empty
                    // name and phone, and this screen stays open beneath it.
                    startActivity(new Intent(OrderDesActivity.this, CashierActivity.class).putExtra("confirmOrderResultInfo", confirmOrderResultInfo).
                            putExtra("is_card", confirmOrderResultInfo.getIs_card()).putExtra("username", "").putExtra("phone", "").putExtra("viewTag", viewTag));
                }
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(OrderDesActivity.this, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * 倒计时
     */
    private int time = 0;
    /**
     * Created on the main thread while the activity is constructed, so run executes there and may
     * update views directly.
     */
    Handler handler = new Handler() {
    };

    /**
     * Each tick decrements time, reschedules itself and rewrites the description for statuses 1, 4
     * and 5; at 0 it stops without reposting.
     */
    Runnable run = new Runnable() {

        @Override
        public void run() {
            if (time > 0) {
                time--;
                // Example with time 90061 before a tick: it becomes 90060, tian = 25 hours / 24 =
                // 1, myhours = 25 - 24 = 1, myminute = (90060 - 90000) / 60 = 1, mysecond = 0,
                // shown as 1天1小时1分. Minutes are taken from total hours (myhour), not from the
                // hours within the day.
                long tian = time / 3600 / 24;
                long myhours = time / 3600 - (24 * tian);
                long myhour = time / 3600;

                long myminute = (time - (3600 * myhour)) / 60;

                long mysecond = time - (3600 * myhour) - myminute * 60;
                L.d("NIU", tian + ":" + myhours + ":" + myminute + ":" + mysecond);
                // The next tick is posted before the text is written; seconds are only logged, so
                // the visible text changes once a minute although it is rewritten every second.
                handler.postDelayed(this, 1000);
                if ("1".equals(orderDescInfo.getOrder_status())) {
                    tv_stuats_desc.setText(tian + "天" + myhours + "小时" + myminute + "分后订单将取消");
                } else if ("4".equals(orderDescInfo.getOrder_status())) {
                    tv_stuats_desc.setText(tian + "天" + myhours + "小时" + myminute + "分后默认收货");
                } else if ("5".equals(orderDescInfo.getOrder_status())) {
                    tv_stuats_desc.setText(tian + "天" + myhours + "小时" + myminute + "分后默认好评");
                }
            } else {
                // The runnable is not reposted here, so the countdown ends and the last written
                // text stays on screen.
                handler.removeCallbacks(run);
            }
        }
    };

    /**
     * An uptime of 0 is already past, so run executes on the next pass of the main message loop.
     * Each call starts a separate tick chain, and initData makes at most one call per load.
     */
    public void jsTime() {
        handler.postAtTime(run, 0);
    }
}
