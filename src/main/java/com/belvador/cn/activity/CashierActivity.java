/*
 * Shows a checkout screen for an already confirmed order and starts payment through one of three
 * channels: member card, Alipay or WeChat Pay. onCreate reads the order and some flags from the
 * launching Intent. initView binds the widgets and installs the help pop-up, initEvent sends
 * clicks to onClick, and initData either hides the card option or fills in the amounts. Tapping a
 * payment row sets payType and swaps the check images. The pay button then dispatches on payType
 * to one of the payment paths, and a successful Alipay result closes the screen and broadcasts
 * refresh intents.
 */
package com.belvador.cn.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.dialog.VipCardDialog;
import com.belvador.cn.entity.ConfirmOrderResultInfo;
import com.belvador.cn.entity.VipInfo;
import com.belvador.cn.entity.WXpayInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.pay.AliPayResult;
import com.belvador.cn.pay.AliPayUtils;
import com.belvador.cn.titleMenu.ActionItem;
import com.belvador.cn.titleMenu.TitlePopup;
import com.belvador.cn.util.L;
import com.belvador.cn.view.Toasts;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Every clickable view registers this activity as its click listener, so all taps arrive in the
 * single onClick switch below.
 */
public class CashierActivity extends BaseActivity {

	private View view01;
	
	TextView tv_submit;
	
	ImageView img_01, img_02, img_03;
	
	TextView tv_pay;
	
	LinearLayout ll_pay01, ll_pay02, ll_pay03;
	
	TextView tv_sumPrice, tv_yue, tv_cardPrice, tv_yhPrice, tv_price_01, tv_price_02;
	
	/**
	 * This is a precondition for the screen: the launching Intent must carry it. Without extras it
	 * stays null, and initData fails on its first getter call.
	 */
	ConfirmOrderResultInfo confirmOrderResultInfo; 
	
	/**
	 * The field starts at the int default of 0. initData switches it to 1 only when the card
	 * option is hidden.
	 */
	int payType;//支付方式   0：会员卡支付     1：支付宝支付  2：微信支付
	
	//返回按钮
	private LinearLayout ll_back; 
	
	//标题
	private TextView tv_title;
	
	/**
	 * Only the exact string "0" hides the card row. If extras exist but lack "is_card", the read
	 * in onCreate replaces this default with null, and the card row is shown.
	 */
	private String is_card = "0", username, phone, price;
	
	/**
	 * Bundle.getInt yields 0 when the key is absent. The value is echoed unchanged in the
	 * "refOrder" broadcast after a successful Alipay payment.
	 */
	private int viewTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_cashier);
		
		if(getIntent().getExtras() != null){
			// The raw Object is cast directly, so an extra of another type throws
			// ClassCastException here.
			this.confirmOrderResultInfo = (ConfirmOrderResultInfo)getIntent().getExtras().get("confirmOrderResultInfo");
		    this.is_card = (String)getIntent().getExtras().get("is_card");	
		    this.username = getIntent().getExtras().getString("username");
			this.phone = getIntent().getExtras().getString("phone");
			this.price = getIntent().getExtras().getString("price");	
			this.viewTag = getIntent().getExtras().getInt("viewTag");
		}
		
		
		// This order is required because initEvent and initData read the view fields that initView
		// assigns.
		initView();
		
		initEvent();
		
		initData();
		
	}

	@Override
	public void initView() {
		
		view01 = findViewById(R.id.view01); 
		
		tv_submit = (TextView)findViewById(R.id.tv_submit);
		
		img_01 = (ImageView)findViewById(R.id.img_01);
		img_02 = (ImageView)findViewById(R.id.img_02);
		img_03 = (ImageView)findViewById(R.id.img_03);
		
		tv_pay = (TextView)findViewById(R.id.tv_pay);
		
		ll_pay01 = (LinearLayout)findViewById(R.id.ll_pay01);
		ll_pay02 = (LinearLayout)findViewById(R.id.ll_pay02);
		ll_pay03 = (LinearLayout)findViewById(R.id.ll_pay03);
		
		tv_yhPrice = (TextView)findViewById(R.id.tv_yhPrice);
		tv_sumPrice = (TextView)findViewById(R.id.tv_sumPrice);
		tv_yue = (TextView)findViewById(R.id.tv_yue);
		tv_cardPrice = (TextView)findViewById(R.id.tv_cardPrice);
		tv_price_01 = (TextView)findViewById(R.id.tv_price_01);
		tv_price_02 = (TextView)findViewById(R.id.tv_price_02);
		
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("收银台");
		
		tv_submit.setText("帮助");
		
		// The listener is held by AppContext. Tapping tv_submit shows that pop-up, and any item in
		// it opens the card info dialog, since the item and position are ignored.
		AppContext.getInstance().initPopWindowHelp(new TitlePopup.OnItemOnClickListener() {
			
			@Override
			public void onItemClick(ActionItem item, int position) {
				showCardInfo();
				
			}
		});
		
		
	}
	
	/**
	 * 显示卡信息对话框
	 */
	private void showCardInfo(){
		// Each call builds a new dialog; its close image only cancels that instance.
		final Dialog dialog = new Dialog(this, R.style.ShareDialog);
		dialog.setContentView(R.layout.dialog_jnkinfo);
		ImageView img_close = (ImageView)dialog.findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	@Override
	public void initData() {
		
		// With the card row hidden, Alipay is checked and preselected so payType never stays at
		// the hidden option. Otherwise payType keeps its current value.
		if("0".equals(is_card)){
			ll_pay01.setVisibility(View.GONE);
			view01.setVisibility(View.GONE);
			img_02.setBackgroundResource(R.drawable.img_shopcar_check_pre);
			payType = 1;
		}else{
			ll_pay01.setVisibility(View.VISIBLE);
			view01.setVisibility(View.VISIBLE);
		}
		
		// Amounts are concatenated exactly as the getters return them, with no number formatting.
		// Both price labels show getShop_jiage, the same amount the card and WeChat paths send to
		// the server.
		tv_sumPrice.setText("订单总价:￥" + confirmOrderResultInfo.getTotal_money());
		tv_yue.setText("余额消费:￥" + confirmOrderResultInfo.getBalance());
		tv_cardPrice.setText("聚农卡消费:￥" + confirmOrderResultInfo.getCard_money());
		tv_price_01.setText("还需支付:￥" + confirmOrderResultInfo.getShop_jiage());
		tv_price_02.setText("￥" + confirmOrderResultInfo.getShop_jiage() + "元");
		tv_yhPrice.setText("优惠抵扣:￥" + confirmOrderResultInfo.getYh_money());
		
	}

	@Override
	public void initEvent() {
		
		ll_back.setOnClickListener(this);
		
		ll_pay01.setOnClickListener(this);
		ll_pay02.setOnClickListener(this);
		ll_pay03.setOnClickListener(this);
		
		tv_pay.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
				
			case R.id.tv_submit:
				
				// The anchor is tv_submit, which initView relabels as the help button.
				AppContext.getInstance().showPop(tv_submit);				
				
				
				break;
				
			case R.id.ll_pay01:
				// Each of the three cases sets payType and marks only its own image as selected,
				// so exactly one option always appears checked.
				payType = 0;
				img_01.setBackgroundResource(R.drawable.img_shopcar_check_pre);
				img_02.setBackgroundResource(R.drawable.img_shopcar_check_nor);
				img_03.setBackgroundResource(R.drawable.img_shopcar_check_nor);
				break;
				
			case R.id.ll_pay02:
				payType = 1;
				img_01.setBackgroundResource(R.drawable.img_shopcar_check_nor);
				img_02.setBackgroundResource(R.drawable.img_shopcar_check_pre);
				img_03.setBackgroundResource(R.drawable.img_shopcar_check_nor);
				break;
			case R.id.ll_pay03:
				payType = 2;
				img_01.setBackgroundResource(R.drawable.img_shopcar_check_nor);
				img_02.setBackgroundResource(R.drawable.img_shopcar_check_nor);
				img_03.setBackgroundResource(R.drawable.img_shopcar_check_pre);
				break;
	
			// Value 0 sends the order number and shop_jiage to the member-card request, 1 hands
			// getSub_url to Alipay as the prepared order string, and 2 asks the server for WeChat
			// Pay parameters. These cases cover every value that payType can take.
			case R.id.tv_pay:
				if(payType == 0){
					getHuiYuanPay(confirmOrderResultInfo.getOrder_num(), confirmOrderResultInfo.getShop_jiage());
				}else if(payType == 1){
					ALIPay(confirmOrderResultInfo.getSub_url());
				}else if(payType == 2){
					WXPay(confirmOrderResultInfo);
				}
				break;
	
			default:
				break;
		}	
		
	}
	
	/**
	 * 获取帮助
	 */
	public void getHelpCenter(){
	
	    // Only the uid is sent here. On success it opens the same VipCardDialog as getHuiYuanPay,
	    // fed with the order's amount and number plus the name and mobile parsed from the reply.
	    Map<String, Object> mapParam = new HashMap<String, Object>();
	    mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());

	    // All three requests share this envelope: "act" selects the server action, "data" nests
	    // the parameters, and the device and app version are added alongside.
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("act", "getHelpCenter");
	    map.put("data", mapParam);
	    map.put("device", AppConfig.device);
	    map.put("CRC", "");
	    map.put("version", AppContext.getInstance().getVersionName());
	
	    ApiClient.requestNetHandle(CashierActivity.this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
	        @Override
	        public void onSuccess(String json, String msg) {
	        	// Only a non-null parse result opens the dialog. A null result leaves the screen
	        	// unchanged and shows no message.
	        	VipInfo vipInfo = JSON.parseObject(json, VipInfo.class);
	            if(vipInfo != null){
	            	VipCardDialog vipCardDialog = new VipCardDialog(CashierActivity.this, confirmOrderResultInfo.getShop_jiage(), confirmOrderResultInfo.getOrder_num(), vipInfo.getUname(), vipInfo.getMobile());
	    			vipCardDialog.show();
	            }               
	        }
	
	        @Override
	        public void onFailure(String msg) {
	        	Toasts.showTips(CashierActivity.this, R.drawable.tips_error, msg);
			
	        }
	
	    });
	
	}

	/**
	 * The request uses the given orderId and money, but the dialog opened on success takes the
	 * amount and order number from the confirmOrderResultInfo field instead.
	 */
	public void getHuiYuanPay(String orderId, String money){
		
	    Map<String, Object> mapParam = new HashMap<String, Object>();
	    mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
	    mapParam.put("money", money);
	    mapParam.put("orderid", orderId);
	    
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("act", "getQRCode");
	    map.put("data", mapParam);
	    map.put("device", AppConfig.device);
	    map.put("CRC", "");
	    map.put("version", AppContext.getInstance().getVersionName());
	
	    ApiClient.requestNetHandle(CashierActivity.this, AppConfig.mainUrl, "加载中", map, new ResultListener() {
	        @Override
	        public void onSuccess(String json, String msg) {
	
	        	VipInfo vipInfo = JSON.parseObject(json, VipInfo.class);
	            if(vipInfo != null){
	            	VipCardDialog vipCardDialog = new VipCardDialog(CashierActivity.this, confirmOrderResultInfo.getShop_jiage(), confirmOrderResultInfo.getOrder_num(), vipInfo.getUname(), vipInfo.getMobile());
	    			vipCardDialog.show();
	            }
	
	        }
	        @Override
	        public void onFailure(String msg) {
	        	// The failure text from ApiClient is shown as an error tip, and payType and the
	        	// selection stay as they were.
	        	Toasts.showTips(CashierActivity.this, R.drawable.tips_error, msg);
	
	        }
	
	    });
	
	}

	/**
	 * 阿里支付
	 * @param orderInfo
	 */
	public void ALIPay(String orderInfo){
		// The progress dialog is shown before Alipay is opened and is dismissed only in the what
		// == 1 branch below.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("打开支付宝中…");
		progressDialog.show();
		// The no-argument Handler binds to the looper of the calling thread, the UI thread for a
		// click. That is why handleMessage can show Toasts and call finish.
		AliPayUtils.pay(this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only what == 1 is handled; its msg.obj carries the raw result string that
                    // AliPayResult parses.
                    case 1: {
                        try {
                            AliPayResult payResult = new AliPayResult((String) msg.obj);
                            String resultStatus = payResult.getResultStatus();
                            // 判断resultStatus 为“9000”则代表支付成功
                            if (TextUtils.equals(resultStatus, "9000")) {
                            	Toast.makeText(CashierActivity.this, "支付成功!", Toast.LENGTH_LONG).show();
                            	// finish does not return from this method, so the broadcasts below
                            	// are still sent. "refOrder" carries viewTag, and "descColse" has
                            	// no extras.
                            	finish();

                            	sendBroadcast(new Intent("refOrder").putExtra("viewTag", viewTag));
                            	sendBroadcast(new Intent("descColse"));
                            	
                            	
                            } else {
                            	// Every status other than "9000" is reported the same way and
                            	// leaves the activity open for another try.
                            	Toast.makeText(CashierActivity.this, "支付取消!", Toast.LENGTH_LONG).show();
                            }
                        	
                        	if(progressDialog != null){
                        		progressDialog.dismiss();
                        	}
                        	
                        } catch (Exception e) {
                        	e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }, orderInfo);
	}
	
	/**
	 * 微信支付
	 * @param confirmOrderResultInfo
	 */
	public void WXPay(final ConfirmOrderResultInfo confirmOrderResultInfo){
	    // The parameter shadows the field of the same name; onClick passes in that field itself.
	    // The server receives types "1", uid, ordernum and money under act "weixin_shop", and
	    // returns the signed prepay fields parsed into WXpayInfo.
	    Map<String, Object> mapParam = new HashMap<String, Object>();
	    mapParam.put("types", "1");
	    mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
	    mapParam.put("ordernum", confirmOrderResultInfo.getOrder_num());
	    mapParam.put("money", confirmOrderResultInfo.getShop_jiage());
	    
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("act", "weixin_shop");
	    map.put("data", mapParam);
	    map.put("device", AppConfig.device);
	    map.put("CRC", "");
	    map.put("version", AppContext.getInstance().getVersionName());

	    ApiClient.requestNetHandle(CashierActivity.this, AppConfig.mainUrl, "正在加载...", map, new ResultListener() {
	        @Override
	        public void onSuccess(String json, String msg) {
	            L.d("JSON", json);
	            WXpayInfo wxPayInfo = JSON.parseObject(json, WXpayInfo.class);
	
	            // A null parse result gets a generic failure tip instead of a payment request.
	            if(wxPayInfo != null){
	
	                WXToPay(wxPayInfo);
	                
	            }else{
	               Toasts.showTips(CashierActivity.this, R.drawable.tips_error, "请求支付失败");
	            }
	
	        }

	        @Override
	        public void onFailure(String msg) {
	        	Toasts.showTips(CashierActivity.this, R.drawable.tips_error, msg);
	
	        }
	    });


	}

	private void WXToPay(WXpayInfo wxPayInfo){
		
		// The API is created without an app id and then registered with the app id supplied by the
		// server on each call.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp(wxPayInfo.getAppid());
		
		PayReq request = new PayReq();
		request.appId = wxPayInfo.getAppid();
		request.partnerId = wxPayInfo.getPartnerid();
		request.prepayId = wxPayInfo.getPrepayid();
		// The WeChat Pay SDK expects this fixed package value for app payments. The other fields
		// are copied from the server reply, with the timestamp turned into a String by
		// concatenation.
		request.packageValue = "Sign=WXPay";
		request.nonceStr = wxPayInfo.getNoncestr();
		request.timeStamp = wxPayInfo.getTimestamp() + "";
		request.sign = wxPayInfo.getSign();

		// This only hands the request to WeChat; no result for it is handled in this class.
		msgApi.sendReq(request);
	}

}
