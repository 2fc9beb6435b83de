/*
 * Shows one product as three swipeable pages selected by tab buttons with a sliding indicator,
 * plus a bottom bar for favoriting, the cart, and buying now. "Buy now" and "add to cart" both
 * slide up the same quantity sheet, second_view, while first_view shrinks behind it. The isLJbuy
 * flag, set when the sheet is opened, decides whether confirm sends a settlement request or a cart
 * update. Every server call goes through ApiClient.requestNetHandle with the same envelope of act,
 * data, device, CRC and version. The "sumCarNum" and "Is_favor" broadcasts, the click handlers and
 * the network callbacks all share sumNum, isShouCang, num and currIndex.
 */
package com.belvador.cn.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.entity.ConfirmOrderInfoListParent;
import com.belvador.cn.entity.SumCountInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.titleMenu.ActionItem;
import com.belvador.cn.titleMenu.TitlePopup;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.ProductDetailsView01;
import com.belvador.cn.view.ProductDetailsView02;
import com.belvador.cn.view.ProductDetailsView03;
import com.belvador.cn.view.Toasts;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import self.androidbase.utils.DensityUtils;

/**
 * onClick near the end of the class handles the views registered with this in initEvent; all other
 * views get their own anonymous listeners.
 */
public class ProductDetailsActivity extends BaseActivity {
	private TextView tv_sum_num,tv_liji_shop;
	private LinearLayout ll_back,share;
	private ViewPager view_pager_order;
	private TextView tv_title,tv_add_shop_car;
	private TextView tv_confirm,tv_kuchun;
	private Button btn_01, btn_02, btn_03;
	private Button[] mTabs;
	private ImageView iv_indicator;
	private ProductDetailsView01 productDetailsView01;
	private ProductDetailsView02 productDetailsView02;
	private ProductDetailsView03 productDetailsView03;
	private List<View> viewList = new ArrayList<View>();
	private ViewPagerAdapter viewPagerAdapter;
	private RelativeLayout rl_shopcar,second_view;
	private LinearLayout first_view, ll_close, ll_two_view, ll_shoucang,
			ll_right, ll_intent_shops;
	/**
	 * These are filled by the global layout listeners in initView and stay 0 until first layout.
	 * The show and hide animations use them as slide distances.
	 */
	private int fHeight, sHeight;
	private ImageView img_shoucang;
	private String goodId;
	/**
	 * 0 means not favorited and 1 means favorited. It is set by the Is_favor broadcast and by a
	 * successful shouCang call, and it decides which request ll_shoucang sends.
	 */
	private int isShouCang = 0; // 收藏状态，默认否
	// 立即购买的商品数量
	private TextView tv_goodnum;
	/**
	 * These step num up and down while the quantity sheet is open.
	 */
	private LinearLayout ll_jia, ll_jian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productetails);
		// goodId stays null when the intent has no extras. It is passed to every page and every
		// request.
		if (getIntent().getExtras() != null) {
			goodId = getIntent().getExtras().getString("goodId");
		}
		// This order matters: initView finds the views and starts requests that need goodId, and
		// initEvent attaches listeners to those views.
		initView();
		initData();
		initEvent();

		// The receiver is registered after the views exist because onReceive writes to tv_sum_num
		// and img_shoucang. onDestroy unregisters it.
		registerBoradcastReceiver();
	}

	/**
	 * 加入购物车数量动态更新
	 */
	private int sumNum = 0;

	// 添加动作监听
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("sumCarNum");
		myIntentFilter.addAction("Is_favor");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter admits only these two actions, so action is one of them here.
			if (action.equals("sumCarNum")) {
				// Each sumCarNum broadcast raises the badge by exactly one, whatever quantity was
				// actually added.
				++sumNum;
				tv_sum_num.setText(sumNum + "");
			} else if (action.equals("Is_favor")) {
				// Only the string "0" shows the not-favorited icon. Any other value, including a
				// missing one, sets the favorited state.
				String Is_favor = intent.getExtras().getString("Is_favor");
				if ("0".equals(Is_favor)) {
					isShouCang = 0;
					img_shoucang.setBackgroundResource(R.drawable.btn_collect);
				} else {
					isShouCang = 1;
					img_shoucang.setBackgroundResource(R.drawable.btn_collected);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This unregisters the receiver that onCreate registered, so no broadcast reaches views of
		// a destroyed activity.
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void initView() {
		// Menu positions are mapped as follows: 0 opens system info and 3 opens feedback, both
		// only after checkUser passes; 1 returns to MainActivity; 2 asks before placing a phone
		// call.
		AppContext.getInstance().initPopWindow(
				new TitlePopup.OnItemOnClickListener() {

					@Override
					public void onItemClick(ActionItem item, int position) {
						if (position == 0) {
							if (AppContext.getInstance().checkUser(
									ProductDetailsActivity.this)) {
								startActivity(new Intent(
										ProductDetailsActivity.this,
										SystemInfoActivity.class));
							}
						} else if (position == 1) {
							// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
							// MainActivity in the task, this screen included.
							startActivity(new Intent(
									ProductDetailsActivity.this,
									MainActivity.class)
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						} else if (position == 2) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(
									ProductDetailsActivity.this);
							alertDialog.setTitle("系統提醒");
							alertDialog.setMessage("是否拨打客服热线\n0100-12345678");
							alertDialog.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											Intent intent = new Intent();
											// ACTION_CALL places the call directly instead of
											// opening the dialer, so the app needs the CALL_PHONE
											// permission.
											intent.setAction(Intent.ACTION_CALL);
											intent.setData(Uri
													.parse("tel:010012345678"));
											startActivity(intent);
										}
									});
							alertDialog.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							alertDialog.show();
						} else if (position == 3) {
							if (AppContext.getInstance().checkUser(
									ProductDetailsActivity.this)) {
								startActivity(new Intent(
										ProductDetailsActivity.this,
										ServiceFeedbackActivity.class));
							}
						}

					}
				});

		// mTabs indexes match the pager positions 0 to 2. currIndex is always used to index into
		// it, so it must stay in that range.
		mTabs = new Button[3];
		btn_01 = (Button) findViewById(R.id.btn_01);
		btn_02 = (Button) findViewById(R.id.btn_02);
		btn_03 = (Button) findViewById(R.id.btn_03);
		mTabs[0] = btn_01;
		mTabs[1] = btn_02;
		mTabs[2] = btn_03;
		// Field initializers have already run, so currIndex is 0 here and the first tab starts out
		// selected.
		mTabs[currIndex].setSelected(true);
		iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
		// The listener waits for layout because btn_01 has no width before it.
		ViewTreeObserver vto = btn_01.getViewTreeObserver();
		view_pager_order = (ViewPager) findViewById(R.id.view_pager_order);
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// Removing the listener first makes this body run only once. The older
				// removeGlobalOnLayoutListener name is used because it exists on every API level.
				btn_01.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_indicator
						.getLayoutParams();
				// The indicator is made exactly as wide as one tab, and bmpw records the same
				// width for initCursorPos. For example, a 360 px tab gives a 360 px indicator.
				linearParams.width = btn_01.getWidth();
				bmpw = btn_01.getWidth();
				iv_indicator.setLayoutParams(linearParams);
				initCursorPos();
				// This shows the page for currIndex without a smooth scroll.
				view_pager_order.setCurrentItem(currIndex, false);
			}
		});

		ll_jia = (LinearLayout) findViewById(R.id.ll_jia);
		ll_jian = (LinearLayout) findViewById(R.id.ll_jian);
		tv_goodnum = (TextView) findViewById(R.id.tv_goodnum);
		// Each page is built from this activity and goodId. Page one also provides the stock text,
		// the shop intent and the share handler used below.
		productDetailsView01 = ProductDetailsView01.getInstance(this, goodId);
		productDetailsView02 = ProductDetailsView02.getInstance(this, goodId);
		productDetailsView03 = ProductDetailsView03.getInstance(this, goodId);

		viewList.add(productDetailsView01);
		viewList.add(productDetailsView02);
		viewList.add(productDetailsView03);

		// The adapter keeps this same list of three fixed views. Pages are added to and removed
		// from the pager, not rebuilt.
		viewPagerAdapter = new ViewPagerAdapter(viewList);
		view_pager_order.setAdapter(viewPagerAdapter);
		view_pager_order.addOnPageChangeListener(onPageChangeListener);

		ll_back = (LinearLayout) findViewById(R.id.ll_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("商品详情");

		tv_add_shop_car = (TextView) findViewById(R.id.tv_add_shop_car);
		tv_sum_num = (TextView) findViewById(R.id.tv_sum_num);
		tv_liji_shop = (TextView) findViewById(R.id.tv_liji_shop);
		rl_shopcar = (RelativeLayout) findViewById(R.id.rl_shopcar);

		first_view = (LinearLayout) findViewById(R.id.first_view);
		second_view = (RelativeLayout) findViewById(R.id.second_view);
		ll_close = (LinearLayout) findViewById(R.id.ll_close);
		ll_two_view = (LinearLayout) findViewById(R.id.ll_two_view);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		img_shoucang = (ImageView) findViewById(R.id.img_shoucang);

		ll_shoucang = (LinearLayout) findViewById(R.id.ll_shoucang);
		ll_intent_shops = (LinearLayout) findViewById(R.id.ll_intent_shops);

		tv_kuchun = (TextView) findViewById(R.id.tv_kuchun);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		share = (LinearLayout) findViewById(R.id.share);
		
		// This fetches the cart count for the badge. The reply arrives asynchronously and replaces
		// sumNum.
		getShopCarNum();
		// Both heights are captured after layout. The listeners are removed only on API 16 and up;
		// below that they stay and record the height again on every layout pass.
		first_view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						fHeight = first_view.getHeight();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							first_view.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					}
				});
		second_view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						sHeight = second_view.getHeight();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							second_view.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
					}
				});
		// The view is recorded only for a logged-in user; addFootprint checks this itself.
		addFootprint();
	}

	/**
	 * The sheet opens only once page one has a non-empty stock string. Each opening resets the
	 * quantity to 1 and shows the current stock.
	 */
	private void initShowAnim() {
		if (!StringUtils.isEmpty(productDetailsView01.getKuChun())) {
			num = 1;
			tv_goodnum.setText("1");
			tv_kuchun.setText(productDetailsView01.getKuChun());
			// first_view scales to 80% and fades to half opacity over 350 ms. It tilts 10 degrees
			// in 200 ms, and a second animation delayed 200 ms tilts it back in 150 ms, so the
			// tilt also ends at 350 ms.
			ObjectAnimator fViewScaleXAnim = ObjectAnimator.ofFloat(first_view,
					"scaleX", 1, 0.8f);
			fViewScaleXAnim.setDuration(350);
			ObjectAnimator fViewScaleYAnim = ObjectAnimator.ofFloat(first_view,
					"scaleY", 1, 0.8f);
			fViewScaleYAnim.setDuration(350);
			ObjectAnimator fViewAlphaAnim = ObjectAnimator.ofFloat(first_view,
					"alpha", 1, 0.5f);
			fViewAlphaAnim.setDuration(350);
			ObjectAnimator fViewRotationXAnim = ObjectAnimator.ofFloat(
					first_view, "rotationX", 0, 10);
			fViewRotationXAnim.setDuration(200);
			ObjectAnimator fViewResumeAnim = ObjectAnimator.ofFloat(first_view,
					"rotationX", 10, 0);
			fViewResumeAnim.setDuration(150);
			fViewResumeAnim.setStartDelay(200);
			// This lifts first_view by a tenth of its height; with fHeight 1000 it moves to -100
			// px.
			ObjectAnimator fViewTransYAnim = ObjectAnimator.ofFloat(first_view,
					"translationY", 0, -0.1f * fHeight);
			fViewTransYAnim.setDuration(350);
			// second_view starts a full height below its place and slides up to 0. It becomes
			// visible only when the slide starts, so it never shows at rest before moving.
			ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(
					second_view, "translationY", sHeight, 0);
			sViewTransYAnim.setDuration(350);
			sViewTransYAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					second_view.setVisibility(View.VISIBLE);
				}
			});

			// playTogether starts all seven animations at once, and the start delay alone staggers
			// the tilt back.
			AnimatorSet showAnim = new AnimatorSet();
			showAnim.playTogether(fViewScaleXAnim, fViewRotationXAnim,
					fViewResumeAnim, fViewTransYAnim, fViewAlphaAnim,
					fViewScaleYAnim, sViewTransYAnim);
			showAnim.start();

		}
	}

	/**
	 * This mirrors initShowAnim: scale, alpha and lift return to normal while the same
	 * tilt-and-return plays again. The sheet slides down by sHeight. It runs even when the sheet
	 * is not open, because both success callbacks call it.
	 */
	private void initHiddenAnim() {
		ObjectAnimator fViewScaleXAnim = ObjectAnimator.ofFloat(first_view,
				"scaleX", 0.8f, 1);
		fViewScaleXAnim.setDuration(350);
		ObjectAnimator fViewScaleYAnim = ObjectAnimator.ofFloat(first_view,
				"scaleY", 0.8f, 1);
		fViewScaleYAnim.setDuration(350);
		ObjectAnimator fViewAlphaAnim = ObjectAnimator.ofFloat(first_view,
				"alpha", 0.5f, 1);
		fViewAlphaAnim.setDuration(350);
		ObjectAnimator fViewRotationXAnim = ObjectAnimator.ofFloat(first_view,
				"rotationX", 0, 10);
		fViewRotationXAnim.setDuration(200);
		ObjectAnimator fViewResumeAnim = ObjectAnimator.ofFloat(first_view,
				"rotationX", 10, 0);
		fViewResumeAnim.setDuration(150);
		fViewResumeAnim.setStartDelay(200);
		ObjectAnimator fViewTransYAnim = ObjectAnimator.ofFloat(first_view,
				"translationY", -0.1f * fHeight, 0);
		fViewTransYAnim.setDuration(350);
		ObjectAnimator sViewTransYAnim = ObjectAnimator.ofFloat(second_view,
				"translationY", 0, sHeight);
		sViewTransYAnim.setDuration(350);
		sViewTransYAnim.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// The view is set INVISIBLE only after the slide ends so the slide stays visible.
				// Once invisible, it no longer takes taps.
				second_view.setVisibility(View.INVISIBLE);
			}

		});
		AnimatorSet showAnim = new AnimatorSet();
		showAnim.playTogether(fViewScaleXAnim, fViewRotationXAnim,
				fViewResumeAnim, fViewTransYAnim, fViewAlphaAnim,
				fViewScaleYAnim, sViewTransYAnim);
		showAnim.start();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {
		// The three tabs, back and share are sent to the activity's onClick, where view ids pick
		// the action.
		btn_01.setOnClickListener(this);
		btn_02.setOnClickListener(this);
		btn_03.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_two_view.setOnClickListener(this);
		share.setOnClickListener(this);
		ll_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This opens the popup menu set up in initView, anchored to ll_right.
				AppContext.getInstance().showPop(ll_right);
			}

		});

		ll_intent_shops.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				productDetailsView01.intentShops();
			}
		});

		ll_shoucang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Not favorited sends tag "1" and favorited sends tag "2". shouCang updates the
				// icon only after the server accepts.
				if (isShouCang == 0) { // 收藏商品
					shouCang("1", goodId);
				} else {
					shouCang("2", goodId);
				}
			}
		});

		// Tapping the sheet's own background closes it. Child views with their own listeners, such
		// as tv_confirm, handle their taps themselves.
		second_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initHiddenAnim();
			}
		});

		tv_liji_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppContext.getInstance()
						.checkUser(ProductDetailsActivity.this)) {
					// The flag is set before the sheet opens because tv_confirm reads it later to
					// choose settlement.
					isLJbuy = true;
					initShowAnim();
				}
			}
		});

		ll_jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing here caps num, including the stock shown in tv_kuchun.
				++num;
				tv_goodnum.setText("" + num);
			}
		});
		ll_jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1 is the floor: at 1 a tip is shown and num stays unchanged.
				if (num <= 1) {
					Toasts.showTips(ProductDetailsActivity.this,
							R.drawable.tips_error, "已经不能再减啦!");
					return;
				}
				--num;
				tv_goodnum.setText("" + num);
			}

		});

		rl_shopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().checkUser(
						ProductDetailsActivity.this)) {
					startActivity(new Intent(ProductDetailsActivity.this,
							ShopCartActivity.class));
				}
			}
		});

		// 加入购物车
		tv_add_shop_car.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppContext.getInstance().checkUser(
						ProductDetailsActivity.this)) {
					initShowAnim();
					// Both steps run in the same click, before confirm can be tapped, so the order
					// of these two lines has no effect on confirm.
					isLJbuy = false;
				}
			}
		});
		ll_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initHiddenAnim();
			}
		});

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buy now sends num as text, while addShopCar reads the num field itself.
				if (isLJbuy) {// 立即购买
					jieSuan(goodId, "" + num);
				} else { // 加入购物车
					addShopCar();
				}
			}
		});
	}

	/**
	 * isLJbuy is true for buy now and false for add to cart. num is the sheet's quantity, reset to
	 * 1 by initShowAnim.
	 */
	private boolean isLJbuy = false;
	private int num = 1;



	/**
	 * 结算
	 */
	public void jieSuan(String ids, String num) {
		// The settlement payload carries the user id, this product as spid, a fixed shid of "0",
		// and the quantity as sp_num.
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
		mapParam.put("spid", ids);
		mapParam.put("shid", "0");
		mapParam.put("sp_num", num);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("act", "settlement");
		map.put("data", mapParam);
		map.put("device", AppConfig.device);
		map.put("CRC", "");
		map.put("version", AppContext.getInstance().getVersionName());
		ApiClient
				.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new ResultListener() {

					@Override
					public void onSuccess(String data, String msg) {
						// If sh_status is "0", a tip is shown and the method returns before
						// initHiddenAnim, so the sheet stays open.
						ConfirmOrderInfoListParent confirmOrderInfoListParent = JSON
								.parseObject(data,
										ConfirmOrderInfoListParent.class);
						if (confirmOrderInfoListParent != null) {
							if ("0".equals(confirmOrderInfoListParent
									.getSh_status())) {
								Toasts.showTips(ProductDetailsActivity.this,
										R.drawable.tips_error, "收货地址无效,请重新选择地址");
								return;
							}
							L.d("NIU", confirmOrderInfoListParent.toString());
							// ConfirmOrderActivity opens only for a non-empty splist. A null or
							// empty list, or a null parse result, just closes the sheet.
							if (confirmOrderInfoListParent.getSplist() != null) {
								if (confirmOrderInfoListParent.getSplist()
										.size() > 0) {
									startActivity(new Intent(
											ProductDetailsActivity.this,
											ConfirmOrderActivity.class)
											.putExtra(
													"orderList",
													(Serializable) confirmOrderInfoListParent
															.getSplist())
											.putExtra(
													"userAddress",
													confirmOrderInfoListParent
															.getUseradd())
											.putExtra(
													"userinfo",
													confirmOrderInfoListParent
															.getUserinfo()));
								}
							}
						}
						initHiddenAnim();
					}

					@Override
					public void onFailure(String msg) {
						Toasts.showTips(ProductDetailsActivity.this,
								R.drawable.tips_error, msg);
					}
				});
	}

	/**
	 * Nothing is sent unless checkUser passes. tag is sent as is_addoredit, with types fixed at
	 * "1".
	 */
	public void shouCang(final String tag, String id) {
		if (AppContext.getInstance().checkUser(ProductDetailsActivity.this)) {
			Map<String, Object> mapParam = new HashMap<String, Object>();
			mapParam.put("types", "1");
			mapParam.put("is_addoredit", tag);
			mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
			mapParam.put("sp_id", id);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("act", "favorite");
			map.put("data", mapParam);
			map.put("device", AppConfig.device);
			map.put("CRC", "");
			map.put("version", AppContext.getInstance().getVersionName());
			ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map,
					new ResultListener() {

						@Override
						public void onSuccess(String data, String msg) {
							Toasts.showTips(ProductDetailsActivity.this,
									R.drawable.tips_success, msg);
							// The icon and state change only on success. After a failure
							// isShouCang is unchanged, so the next tap sends the same tag again.
							if ("2".equals(tag)) {
								isShouCang = 0;
								img_shoucang.setBackgroundResource(R.drawable.btn_collect);
							} else {
								isShouCang = 1;
								img_shoucang.setBackgroundResource(R.drawable.btn_collected);
							}
							// This notifies any receiver registered for refScGood that the
							// favorite changed.
							sendBroadcast(new Intent("refScGood"));
						}

						@Override
						public void onFailure(String msg) {
							Toasts.showTips(ProductDetailsActivity.this,
									R.drawable.tips_error, msg);
						}
					});
		}
	}

	/**
	 * This formats today's date with the pattern yyyy-MM-dd in the default time zone.
	 */
	public String getNowDateShort() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(currentTime);
	}

	/**
	 * 添加浏览足迹
	 */
	public void addFootprint() {
		// Without a logged-in user nothing is sent.
		if (AppContext.getInstance().checkUser()) {
			// The pattern ends in two spaces, so browse_at carries them after the date.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  ");
			Date curDate = new Date(System.currentTimeMillis());
			String str = formatter.format(curDate);
			// spid_list is a list, but this call always sends a single entry for the current
			// product.
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("shop_id", goodId);
			maps.put("browse_at", str);
			list.add(maps);
			Map<String, Object> mapParam = new HashMap<String, Object>();
			mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
			mapParam.put("spid_list", list);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("act", "addFootprint");
			map.put("data", mapParam);
			map.put("device", AppConfig.device);
			map.put("CRC", "");
			map.put("version", AppContext.getInstance().getVersionName());
			ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map,
					new ResultListener() {

						@Override
						public void onSuccess(String data, String msg) {
							// On success the server's message is shown as a tip.
							Toasts.showTips(ProductDetailsActivity.this,
									R.drawable.tips_success, msg);
						}

						// Failures are dropped without any message.
						@Override
						public void onFailure(String msg) {

						}
					});
		}
	}

	/**
	 * 添加到购物车
	 */
	public void addShopCar() {
		// This builds an updateCar request with type "0", the product as suid, and the sheet's
		// quantity.
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("suid", goodId);
		mapParam.put("num", num);
		mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
		mapParam.put("type", "0");
		mapParam.put("cardmoney", "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("act", "updateCar");
		map.put("data", mapParam);
		map.put("device", AppConfig.device);
		map.put("CRC", "");
		map.put("version", AppContext.getInstance().getVersionName());
		ApiClient.requestNetHandle(this, AppConfig.mainUrl, "添加购物车中", map,
				new ResultListener() {

					@Override
					public void onSuccess(String data, String msg) {
						Toasts.showTips(ProductDetailsActivity.this,
								R.drawable.tips_success, "加入购物车成功!");
						// The badge grows by the chosen quantity: adding 3 to a badge of 5 shows
						// 8. The sumCarNum broadcast, by contrast, adds only one.
						sumNum = sumNum + num;
						tv_sum_num.setText("" + sumNum);
						initHiddenAnim();
					}

					@Override
					public void onFailure(String msg) {
						Toasts.showTips(ProductDetailsActivity.this,
								R.drawable.tips_error, msg);
					}
				});
	}

	/**
	 * 添加到购物车成功（跳转）
	 */
	public void addShopCarGo() {
		// This sends the same updateCar request as addShopCar. On success it adds one to the badge
		// and opens ShopCartActivity instead of closing the sheet.
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("suid", goodId);
		mapParam.put("num", num);
		mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
		mapParam.put("type", "0");
		mapParam.put("cardmoney", "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("act", "updateCar");
		map.put("data", mapParam);
		map.put("device", AppConfig.device);
		map.put("CRC", "");
		map.put("version", AppContext.getInstance().getVersionName());
		ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map,
				new ResultListener() {

					@Override
					public void onSuccess(String data, String msg) {
						++sumNum;
						tv_sum_num.setText("" + sumNum);
						startActivity(new Intent(ProductDetailsActivity.this,
								ShopCartActivity.class));
					}

					@Override
					public void onFailure(String msg) {
						Toasts.showTips(ProductDetailsActivity.this,
								R.drawable.tips_error, msg);
					}
				});
	}

	/**
	 * 获取购物车数量
	 */
	public void getShopCarNum() {
		// This is a Statistics request of type gwc_num for this user and product.
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("type", "gwc_num");
		mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
		mapParam.put("shop_id", goodId);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("act", "Statistics");
		map.put("data", mapParam);
		map.put("device", AppConfig.device);
		map.put("CRC", "");
		map.put("version", AppContext.getInstance().getVersionName());

		ApiClient.requestNetHandle(this, AppConfig.mainUrl, "", map,
				new ResultListener() {

					@Override
					public void onSuccess(String data, String msg) {
						SumCountInfo sumCountInfo = JSON.parseObject(data,
								SumCountInfo.class);
						if (sumCountInfo != null) {
							// A non-empty sum_num is shown and also stored. It must be decimal
							// integer text, because Integer.parseInt throws NumberFormatException
							// otherwise.
							if (!StringUtils.isEmpty(sumCountInfo.getSum_num())) {
								tv_sum_num.setText(""+sumCountInfo.getSum_num());
								sumNum = Integer.parseInt(sumCountInfo
										.getSum_num());
							} else {
								// An empty count shows "0" but leaves sumNum unchanged, so later
								// increments start from the old value.
								tv_sum_num.setText("0");
							}
						}
					}

					@Override
					public void onFailure(String msg) {
					}
				}); 
	}


	@Override
	public void onClick(View v) {
		// The default case also leaves index at 0, so any other id routed here selects the first
		// tab.
		int index = 0;
		switch (v.getId()) {
		case R.id.ll_back: // 返回
			finish();
			break;
		case R.id.btn_01:
			index = 0;
			view_pager_order.setCurrentItem(0);
			break;
		case R.id.btn_02:
			index = 1;
			view_pager_order.setCurrentItem(1);
			break;
		case R.id.btn_03:
			index = 2;
			view_pager_order.setCurrentItem(2);
			break;
		case R.id.share: // 分享
			index = currIndex; // the page stays
			if (productDetailsView01 != null) {
				// Sharing is done by page one's handler, which receives an empty message with what
				// 0.
				productDetailsView01.handler.sendEmptyMessage(0);
			}
			break;
		default:
			break;
		}
		// When the page actually changes, setCurrentItem has already run onPageSelected, which
		// moved the indicator and updated currIndex. These lines then repeat the same selection.
		// For back, index stays 0; share keeps the current tab.
		mTabs[currIndex].setSelected(false);
		mTabs[index].setSelected(true);
		currIndex = index;

	}

	/**
	 * 指示标志
	 */
	private int bmpw = 0;

	/**
	 * 标志位置 偏移
	 */
	private int offset = 0;
	private int currIndex = 0;

	/**
	 * offset is set to one tab width. The indicator's image is then shifted by offset through its
	 * image matrix.
	 */
	public void initCursorPos() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int i = (int) DensityUtils.getWidthInPx(this);
		offset = bmpw;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_indicator.setImageMatrix(matrix);
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			Animation animation = null;
			// one and two are the x positions for tabs two and three: with offset 360 they are 360
			// and 720.
			int one = offset * 1;// 页卡1 -> 页卡2 偏移量
			int two = offset * 2;// 页卡2 -> 页卡3 偏移量
			// Each case slides from the old tab's x to the new tab's x, using the old currIndex.
			// fillAfter keeps the indicator at the end position, because a TranslateAnimation does
			// not move the view's layout.
			switch (index) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 0) {
					animation = new TranslateAnimation(0, 0, 0, 0);
				}
				animation.setFillAfter(true);
				animation.setDuration(300);
				iv_indicator.startAnimation(animation);
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(0, one, 0, 0);
				}
				animation.setFillAfter(true);
				animation.setDuration(300);
				iv_indicator.startAnimation(animation);
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				animation.setFillAfter(true);
				animation.setDuration(300);
				iv_indicator.startAnimation(animation);
				break;
			}
			// currIndex is updated last because the switch above needs the old value.
			mTabs[currIndex].setSelected(false);
			mTabs[index].setSelected(true);
			currIndex = index;

		}
	};

	/**
	 * This adapter serves the three fixed page views in list order.
	 */
	public class ViewPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public ViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public int getCount() {
			// The count is the list size, three here.
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key, so the check compares identity.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(View container, int position) { // 这个方法用来实例化页卡
			((ViewPager) container).addView(mListViews.get(position));
			// The view itself is returned as the key, which matches isViewFromObject.
			return mListViews.get(position);
		}

		@Override
		public void startUpdate(View container) {
			super.startUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the pager
			// removes it and adds it again.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
