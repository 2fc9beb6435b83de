/*
 * Shows a checkout screen for a list of shop groups passed in the starting Intent, lets the user
 * apply coupons, a card amount and part of their account balance, and then submits the order. The
 * list adapter supplies the goods total through JXSumPrice. The card amount arrives as a "cardid"
 * broadcast and the balance share comes from a toggle. Each change rewrites the payable label. A
 * submit click either sends the order at once or first shows a payment breakdown dialog, and a
 * "pay" broadcast later calls submit. On success, the server's reply decides whether to open the
 * order list or the cashier screen.
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.adapter.ConfirmOrderAdapter;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.dialog.JNCardPayDialog;
import com.belvador.cn.entity.AddressInfo;
import com.belvador.cn.entity.ConfirmOrderInfo;
import com.belvador.cn.entity.ConfirmOrderInfoList;
import com.belvador.cn.entity.ConfirmOrderResultInfo;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AutoLoadScrollListener_Listview;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.MyListView;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {

	private TextView tv_title, tv_submit, tv_sum_price, tv_username, tv_address,
			tv_phone, tv_sum_price_01,tv_yu_e,tv_bencishiyong,tv_card_price;

	private RelativeLayout rl_address,rl_junong_card;
	private LinearLayout ll_addAddress, ll_back;
	private ImageView img_swich;

	private MyListView my_listview;

	private ConfirmOrderAdapter confirmOrderAdapter;

	/**
	 * Shop groups from the "orderList" extra. The same list backs the adapter, and submit walks
	 * it.
	 */
	List<ConfirmOrderInfoList> confirmOrderInfoLists;

	private AddressInfo userAddress;
	/**
	 * Address id sent as sh_id. It is only set in onResume, and submit refuses to send while it is
	 * empty.
	 */
	private String addid;
	
	private String username,phone;

	/**
	 * Account balance parsed in initData. It is the ceiling on the balance share that JXPrice
	 * returns.
	 */
	private Double myYue;

	/**
	 * Card amount from the last "cardid" broadcast. It stays 0 until one arrives, so subtracting
	 * it earlier changes nothing.
	 */
	double cardSumPrice;
	
	private String cardIds;
	
	/**
	 * Selected card id, submitted as is; null means no card. Being static, it would outlive this
	 * screen, which is why onCreate clears it.
	 */
	public static String cardid ;
	
	private UserInfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_confirm_order);
		// Clears any card chosen on an earlier visit before this order is built.
		cardid = null;
		// Without extras the list, address and user stay null, yet initView and initData use the
		// list and the user straight away.
		if (getIntent().getExtras() != null) {
			confirmOrderInfoLists = (List<ConfirmOrderInfoList>) getIntent()
					.getExtras().get("orderList");
			userAddress = (AddressInfo) getIntent().getExtras().get(
					"userAddress");
			userinfo = (UserInfo) getIntent().getExtras().get("userinfo");
		}
		initView();
		initEvent();
		initData();
		// Registered after initView so that the adapter and labels the receiver touches already
		// exist. onDestroy unregisters it.
		registerBoradcastReceiver();
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("getPrice");
		myIntentFilter.addAction("delAddress");
		myIntentFilter.addAction("cardid");
		myIntentFilter.addAction("pay");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Handles four actions: a coupon choice per shop group, an address deletion, a card selection,
	 * and a request to submit.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("getPrice")) {
				String yhqPirce = intent.getExtras().getString("yhqPirce");
				String yhqId = intent.getExtras().getString("yhqId");
				int yhqIndex = intent.getExtras().getInt("position");
				// Stores the coupon on the group at "position" and redraws the payable amount,
				// which setSumPrice computes without the balance share.
				confirmOrderAdapter.setYHQPrice(yhqId, yhqPirce, yhqIndex);
				setSumPrice();
			} else if (action.equals("delAddress")) {
				String addId = intent.getExtras().getString("addId");
				// If the deleted address is the one passed in, it is replaced by an empty
				// AddressInfo so onResume stops showing its details.
				if (addId.equals(userAddress.getSh_id())) {
					userAddress = new AddressInfo();
				}
			}else if (action.equals("cardid")) {
				cardid = intent.getExtras().getString("cardid");
				cardSumPrice =	intent.getExtras().getDouble("cardSumPrice");
				L.d("NIU", "cardSumPrice" + cardSumPrice+"-cardid:"+cardid);
				tv_card_price.setText("本次使用:"+cardSumPrice+"元");
				if(isBuyYuE){
					tv_bencishiyong.setText("本次使用:"+StringUtils.stringFoamt(JXPrice())+"元");
				}
				// Payable is total minus card minus the balance share when the toggle is on,
				// floored at 0. For example, total 100, card 30 and balance 50 give 100-30-50 =
				// 20.
				tv_sum_price_01.setText("￥"
						+ String.format("%.2f", Math.max(
								0,
								(confirmOrderAdapter.JXSumPrice()-cardSumPrice-(isBuyYuE ? JXPrice() : 0)))) + "元");

			}else if (action.equals("pay")) {
				// Sends the order; this is the path taken after the payment dialog.
				submit();
			}

		}
	};

	/**
	 * Balance toggle state. The receiver, the submit click and submit all read it to decide
	 * whether a balance share is included.
	 */
	private boolean isBuyYuE = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void initView() {
		
		tv_card_price = (TextView) findViewById(R.id.tv_card_price);
		tv_bencishiyong = (TextView) findViewById(R.id.tv_bencishiyong);
		img_swich = (ImageView) findViewById(R.id.img_swich);
		rl_junong_card = (RelativeLayout) findViewById(R.id.rl_junong_card);
		tv_yu_e = (TextView) findViewById(R.id.tv_yu_e);
		tv_submit = (TextView) findViewById(R.id.tv_submits);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
		ll_addAddress = (LinearLayout) findViewById(R.id.ll_addAddress);
		tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);
		tv_sum_price_01 = (TextView) findViewById(R.id.tv_sum_price_01);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("确认订单");
		my_listview = (MyListView) findViewById(R.id.my_listview);
		// Every price on this screen is derived from the adapter's JXSumPrice over this list.
		confirmOrderAdapter = new ConfirmOrderAdapter(this,
				confirmOrderInfoLists);
		my_listview.setAdapter(confirmOrderAdapter);
		my_listview
				.setOnScrollListener(new AutoLoadScrollListener_Listview(
						ImageLoader.getInstance()));
	}

	@Override
	public void initData() {
		tv_sum_price.setText("￥"
				+ String.format("%.2f",
						Math.max(0, confirmOrderAdapter.JXSumPrice()))
				+ "元");
		// cardSumPrice is normally still 0 here, so both labels start with the same amount.
		tv_sum_price_01.setText("￥"
				+ String.format(
						"%.2f",
						Math.max(0,
								confirmOrderAdapter.JXSumPrice()-cardSumPrice))
				+ "元");
		tv_yu_e.setText("余额:"+userinfo.getBalance());
		myYue = Double.valueOf(userinfo.getBalance());
	}

	/**
	 * Redraws the payable as total minus card only. Any balance share shown by the toggle is not
	 * subtracted here.
	 */
	public void setSumPrice() {
		tv_sum_price_01.setText("￥"
				+ String.format(
						"%.2f",
						Math.max(0,
								confirmOrderAdapter.JXSumPrice()-cardSumPrice))
				+ "元");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Address priority: first the address stored on the app's user info, then the one from the
		// Intent (which is saved back to the user info), otherwise the add-address prompt.
		if (!StringUtils.isEmpty(AppContext.getInstance().getUserInfo()
				.getAddressInfo().getAid())) {
			AddressInfo addressInfo = AppContext.getInstance().getUserInfo()
					.getAddressInfo();
			rl_address.setVisibility(View.VISIBLE);
			ll_addAddress.setVisibility(View.GONE);
			tv_address.setText(addressInfo.getAddress() + "");
			tv_username.setText(addressInfo.getPerson() + "");
			tv_phone.setText(addressInfo.getMobile() + "");
			addid = addressInfo.getAid();
			username = addressInfo.getPerson();
			phone = addressInfo.getMobile();
		} else if (!StringUtils.isEmpty(userAddress.getSh_id())) {
			rl_address.setVisibility(View.VISIBLE);
			ll_addAddress.setVisibility(View.GONE);
			tv_address.setText(userAddress.getSh_address() + "");
			tv_username.setText(userAddress.getSh_uname() + "");
			tv_phone.setText(userAddress.getSh_mobile() + "");
			addid = userAddress.getSh_id();
			username = userAddress.getSh_uname();
			phone = userAddress.getSh_mobile();
			UserInfo userInfo = AppContext.getInstance().getUserInfo();
			userInfo.setAddressInfo(userAddress);
			AppContext.getInstance().saveUserInfo(userInfo);
		} else {
			rl_address.setVisibility(View.GONE);
			ll_addAddress.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initEvent() {
		ll_back.setOnClickListener(this);
		ll_addAddress.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		rl_junong_card.setOnClickListener(this);
		img_swich.setOnClickListener(this);
	}
	
	/**
	 * Balance share, capped by both the balance and what the card leaves unpaid. With total 100
	 * and card 30: a balance of 50 gives 50-70 < 0, so 50; a balance of 80 gives 80-70 >= 0, so
	 * 70.
	 */
	public double JXPrice(){
		return myYue - confirmOrderAdapter.JXSumPrice()-cardSumPrice < 0 ? myYue
				: confirmOrderAdapter.JXSumPrice()-cardSumPrice;
	}
	
	/**
	 * Goods total minus the balance share; callers subtract the card amount themselves.
	 */
	public double JXSumPrice(){
		return confirmOrderAdapter.JXSumPrice()-JXPrice();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.img_swich:
			L.d("NIU", "img_swich"+myYue);
			// A zero balance blocks the toggle and only shows a tip.
			if(myYue==0){
				Toasts.showTips(ConfirmOrderActivity.this, R.drawable.tips_error, "余额不足");
			}else{
				L.d("NIU", "img_swich"+isBuyYuE);
				if(!isBuyYuE){
					isBuyYuE = true;
					img_swich.setImageResource(R.drawable.open_icon);
					tv_bencishiyong.setText("本次使用:"+StringUtils.stringFoamt(JXPrice())+"元");
					// Total minus balance share minus card. For example, 100-50-30 = 20; unlike
					// the other labels, this one is not floored at 0.
					tv_sum_price_01.setText("￥"+String.format("%.2f", JXSumPrice()-cardSumPrice)+"元");
				}else{
					isBuyYuE = false;
					img_swich.setImageResource(R.drawable.close_icon);
					tv_bencishiyong.setText("");
					tv_sum_price_01.setText("￥"
							+ String.format(
									"%.2f",
									Math.max(0,
											confirmOrderAdapter
													.JXSumPrice()-cardSumPrice)) + "元");
				}
			}
			break;
		case R.id.ll_addAddress:
			startActivity(new Intent(this, AddAddressActivity.class));
			break;
		case R.id.rl_address:
			startActivity(new Intent(this, SelectAddressActivity.class));
			break;
		case R.id.rl_junong_card:
			// A card can be used only when both is_cardnum and is_card are "1". Each failing check
			// shows its own tip.
			if ("1".equals(userinfo.getIs_cardnum())) {
				if ("1".equals(userinfo.getIs_card())) {
					// When checkYHQ is true, the user is asked to give up coupons, because coupons
					// and the card cannot be combined; otherwise the card screen opens.
					if (!confirmOrderAdapter.checkYHQ()) {

						double yue = 0;
						// The card screen gets the goods total and the current balance share (0
						// when the toggle is off).
						if (isBuyYuE) {
							yue = JXPrice();
						}
						// 跳转聚农卡

						startActivity(new Intent(ConfirmOrderActivity.this,
								JNCardActivity.class).putExtra("sumPrice",
										confirmOrderAdapter.JXSumPrice())
										.putExtra("yue", yue));

					} else {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
						alertDialog.setTitle("系统提醒");
						alertDialog
								.setMessage("优惠券与聚农卡不可同时使用,是否放弃使用优惠券");
						alertDialog.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Clears every coupon in the adapter, then redraws the
										// payable amount. The user must tap the card row again to
										// pick a card.
										confirmOrderAdapter
												.setYHQPriceSetNull();
										setSumPrice();
									}
								});
						alertDialog.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						alertDialog.create().show();
						return;
					}
				} else {
					Toasts.showTips(ConfirmOrderActivity.this,
							R.drawable.tips_error, "不能使用聚农卡");
				}
			} else {
				Toasts.showTips(ConfirmOrderActivity.this,
						R.drawable.tips_error, "您还没有聚农卡");
			}
			break;
		case R.id.tv_submits:
			
			// With no card and no balance share, nothing needs a breakdown, so the order is sent
			// directly.
			if(StringUtils.isEmpty(cardid)&&!isBuyYuE){
				submit();
				return;
			}
			
			String yue = "0.00";
			String cash ="0.00";
			if(isBuyYuE){
				yue  = StringUtils.stringFoamt(JXPrice());
				// Cash due is total minus card minus balance share, floored at 0. For example,
				// total 100, card 30 and share 50 give 20.00.
				cash = String.format("%.2f", Math.max(0,
						(confirmOrderAdapter.JXSumPrice()-cardSumPrice-JXPrice())));
			}else{
				cash = String.format("%.2f", Math.max(0,
						(confirmOrderAdapter.JXSumPrice()-cardSumPrice)));
			}
			
			
			String sumprice = String.format("%.2f", Math.max(0,confirmOrderAdapter.JXSumPrice()));

				// The dialog receives, in order, the goods total, the balance share, the card
				// amount and the cash due.
				JNCardPayDialog jnCardPayDialog = new JNCardPayDialog(
						ConfirmOrderActivity.this, R.style.MyDialogStyleBottom,
						sumprice,yue,cardSumPrice+"",cash);
				jnCardPayDialog.show();
				L.d("NIU", cash+"");
			break;
		default:
			break;
		}
	}
	/**
	 * 提交
	 */
	public void submit(){


		// An address must be chosen first; otherwise only a tip is shown and nothing is sent.
		if (StringUtils.isEmpty(addid)) {
			Toasts.showTips(ConfirmOrderActivity.this,
					R.drawable.tips_error, "您还没有填写地址");
		} else {

			Map<String, Object> mapShops = new HashMap<String, Object>();
			// Builds one map per shop group holding its note, delivery id and price, coupon id and
			// item list.
			for (int i = 0; i < confirmOrderInfoLists.size(); i++) {
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("liuyan", confirmOrderInfoLists.get(i).getLiuyan()
						+ "");
				maps.put(
						"ps_id",
						confirmOrderInfoLists.get(i).getYunfei().getPs_uid()
								+ "");
				maps.put(
						"ps_price",
						confirmOrderInfoLists.get(i).getYunfei()
								.getPs_price()
								+ "");
				maps.put("yhq_id", confirmOrderInfoLists.get(i).getYhqId());
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				if (confirmOrderInfoLists.get(i).getList() != null
						&& confirmOrderInfoLists.get(i).getList().size() > 0) {
					for (int j = 0; j < confirmOrderInfoLists.get(i)
							.getList().size(); j++) {
						ConfirmOrderInfo confirmOrderInfo = confirmOrderInfoLists
								.get(i).getList().get(j);
						Map<String, String> map = new HashMap<String, String>();
						map.put("shop_arrt",
								confirmOrderInfo.getSp_arrt() + "");
						map.put("shop_name",
								confirmOrderInfo.getSp_name() + "");
						map.put("shop_danjia",
								confirmOrderInfo.getSp_danjia() + "");
						map.put("shop_num",
								confirmOrderInfo.getSp_num() + "");
						map.put("shop_id",
								confirmOrderInfo.getSp_id() + "");
						list.add(map);
					}
				}
				maps.put("list", list);
				// Groups are keyed by getSpid, so a later group with the same spid replaces an
				// earlier one.
				mapShops.put(confirmOrderInfoLists.get(i).getSpid(), maps);
			}
			L.d("NIU", mapShops.toString());
			Map<String, Object> mapParam = new HashMap<String, Object>();
			mapParam.put("uid", AppContext.getInstance().getUserInfo()
					.getUid());
			mapParam.put("sh_id", addid);
			if(isBuyYuE){
				// The balance share is sent as a formatted string, or as an empty string when the
				// toggle is off.
				mapParam.put("balance", StringUtils.stringFoamt(JXPrice()));
			}else{
				mapParam.put("balance", "");
			}
			mapParam.put("cardid", cardid);
			mapParam.put("shop_list", mapShops);

			// Request envelope: action name, payload, device, an empty CRC and the app version.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("act", "DetermineOrder");
			map.put("data", mapParam);
			map.put("device", AppConfig.device);
			map.put("CRC", "");
			map.put("version", AppContext.getInstance().getVersionName());

			ApiClient.requestNetHandle(ConfirmOrderActivity.this,
					AppConfig.mainUrl, "加载中", map, new ResultListener() {
						@Override
						public void onSuccess(String json, String msg) {
							// Msg "2" means the server completed payment, so the order list opens
							// instead of the cashier.
							if("2".equals(msg)){
								Toasts.showTips(ConfirmOrderActivity.this, R.drawable.tips_success, "支付成功");
								startActivity(new Intent(ConfirmOrderActivity.this, MyOrderActivity.class));
							}else{
								ConfirmOrderResultInfo confirmOrderResultInfo = JSON
										.parseObject(json,
												ConfirmOrderResultInfo.class);
								if (confirmOrderResultInfo != null) {
									// The cashier gets total minus card, floored at 0, together
									// with the parsed result and the contact details from
									// onResume.
									startActivity(new Intent(
											ConfirmOrderActivity.this,
											CashierActivity.class).putExtra(
											"price",
											String.format(
													"%.2f",
													Math.max(
															0,
															confirmOrderAdapter
																	.JXSumPrice()-cardSumPrice)))
											.putExtra("confirmOrderResultInfo",
													confirmOrderResultInfo)
											.putExtra("is_card", userinfo.getIs_card())
											.putExtra("username", username)
											.putExtra("phone", phone));


								}
							}	
							
							// Any successful reply closes this screen, even when the result failed
							// to parse and no cashier opened.
							finish();
						}

						

						@Override
						public void onFailure(String msg) {
							// On failure the server message is shown and the screen stays open for
							// a retry.
							Toasts.showTips(ConfirmOrderActivity.this,
									R.drawable.tips_error, msg);
						}
					});
		}
	
	
	
	}
}
