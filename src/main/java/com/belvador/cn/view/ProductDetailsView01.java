/*
 * Builds the top section of a product page for one goodId. On construction it requests the goods
 * info, then fills the title, price and stock fields, a square auto-scrolling image banner with
 * dot indicators, and a grid of related goods. For logged-in users it also records a browsing
 * footprint. Other screens drive it through showBaner, stopBaner, intentShops, getKuChun and a
 * handler message that triggers sharing. Most actions read detailsInfo, which stays null until the
 * request succeeds, so each of them checks it first. Every request uses the same map layout: act,
 * data, device, an empty CRC and the app version.
 */
package com.belvador.cn.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.activity.ShopsActivity;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.entity.ProductDetailsInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.listener.MyAnimationListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import self.androidbase.utils.DensityUtils;

public class ProductDetailsView01 extends FrameLayout implements View.OnClickListener {
	/**
	 * Returned by getInstance when set; if it is still null, getInstance builds a new view.
	 */
	private static ProductDetailsView01 view01;
	private TextView tv_good_title, tv_good_price, tv_shichang_price, tv_kucun, tv_yishou, tv_address, tv_pinpai;
	// Banner
	private LinearLayout ll_dotGroup;
	private AutoScrollViewPager view_pager;
	private RelativeLayout rl_viewpage, rl_shop;
	private LinearLayout ll_dian;
	PicsAdapter picsAdapter;
	ProductDetailsInfo detailsInfo;

	ScheduledExecutorService scheduledExecutorService;
	private GridView gview;
	private GridViewAdapter gridViewAdapter;
	/**
	 * Starts at 0.
	 */
	private int isShouCang = 0;

	/**
	 * 分享
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a message with what 0 starts sharing; other messages are ignored.
			if (msg.what == 0) {
				toShare();
			}
		}

	};

	List<GoodInfo> goodlist = new ArrayList<GoodInfo>();

	public static ProductDetailsView01 getInstance(Context context, String goodId) {
		if (view01 == null)
			return new ProductDetailsView01(context, goodId);

		return view01;
	}

	/**
	 * Index of the banner page whose dot is highlighted; onPageSelected and both timer-based
	 * advancers read and update it.
	 */
	private int curIndex = 0;

	/**
	 * goodId must be set before initView, because initView immediately sends requests that read
	 * it.
	 */
	public ProductDetailsView01(Context context, String goodId) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.product_details_view01, this);
		this.goodId = goodId;
		initView();
	}

	public void initView() {
		tv_address = (TextView) findViewById(R.id.tv_address);
		rl_shop = (RelativeLayout) findViewById(R.id.rl_shop);
		tv_good_title = (TextView) findViewById(R.id.tv_good_title);
		tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
		tv_good_price = (TextView) findViewById(R.id.tv_good_price);
		tv_shichang_price = (TextView) findViewById(R.id.tv_shichang_price);
		tv_kucun = (TextView) findViewById(R.id.tv_kucun);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);

		gview = (GridView) findViewById(R.id.gview);
		gridViewAdapter = new GridViewAdapter(getContext(), goodlist);
		gview.setAdapter(gridViewAdapter);
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens another product page, passing the tapped item's shop_id as its goodId.
				getContext().startActivity(new Intent(getContext(), ProductDetailsActivity.class).putExtra("goodId", goodlist.get(position).getShop_id()));

			}
		});
		rl_shop.setOnClickListener(this);
		// Both calls only start asynchronous requests, so the fields stay empty until
		// requestData's success callback runs.
		requestData();
		// 添加足迹
		addFootprint();
	}

	/**
	 * 数据初始化
	 */
	public void initData() {
		// Expects detailsInfo to be non-null; the only shown call is in the success callback after
		// a null check.
		tv_good_title.setText(detailsInfo.getShop_name() + "");
		tv_good_price.setText("￥" + detailsInfo.getShop_sale_price());
		tv_shichang_price.setText("市场价:￥" + detailsInfo.getShop_market_price());
		tv_kucun.setText("库存" + detailsInfo.getShop_stock() + "件");
		tv_yishou.setText("已售" + detailsInfo.getShop_total() + "件");
		tv_pinpai.setText(detailsInfo.getSp_name() + "");
		tv_address.setText("所在地: " + detailsInfo.getSp_add());
	}

	/**
	 * 获取库存
	 */
	public String getKuChun() {
		// Returns an empty string until the goods info has loaded.
		if (detailsInfo != null) {
			return "库存" + detailsInfo.getShop_stock() + "件";
		} else
			return "";
	}

	/**
	 * 添加足迹
	 */
	public void addFootprint() {
		if (AppContext.getInstance().checkUser()) {
			// Records only the day of the visit, as a yyyy-MM-dd string.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
			String str = formatter.format(curDate);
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
			// The server's reply to the footprint is ignored on both success and failure.
			map.put("CRC", "");
			map.put("version", AppContext.getInstance().getVersionName());
			ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "", map, new ResultListener() {

				@Override
				public void onSuccess(String json, String msg) {

				}

				@Override
				public void onFailure(String msg) {
				}
			});
		}
	}

	/**
	 * 分享
	 */
	public void toShare() {
		// The share image is the first entry of shop_img, or an empty string when the list is
		// missing, empty or starts with null; the link is built from shop_id and sp_id.
		if (detailsInfo != null) {
			AppUtils.showShare(getContext(), detailsInfo.getShop_name(), "我在示例商城发现了一个不错的商品",
					detailsInfo.getShop_img() != null && detailsInfo.getShop_img().size() > 0 && detailsInfo.getShop_img().get(0) != null ? (AppConfig.mainUrl_img + detailsInfo.getShop_img().get(0)) : "",
					"http://shop.example/union/product-" + detailsInfo.getShop_id() + "-" + detailsInfo.getSp_id() + "-1.html");
		} else {
			Toast.makeText(getContext(), "获取商品信息失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取商品数据
	 */
	public void requestData() {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("types", "1");
		mapParam.put("shop_id", goodId);
		mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
		mapParam.put("tl_field", "goods_hit");
		mapParam.put("tl_group", "DESC");
		// Sends tl_field goods_hit, tl_group DESC and tl_limit 24 along with the product id; the
		// response's tl_shop_list fills the grid.
		mapParam.put("tl_limit", 24);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("act", "getGoodsInfo");
		map.put("data", mapParam);
		map.put("device", AppConfig.device);
		map.put("CRC", "");
		map.put("version", AppContext.getInstance().getVersionName());
		ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "加载数据中", map, new ResultListener() {

			@Override
			public void onSuccess(String json, String msg) {
				// detailsInfo is replaced on every response, and the null checks elsewhere depend
				// on it.
				detailsInfo = JSON.parseObject(json, ProductDetailsInfo.class);
				L.d("NIU", json);
				if (detailsInfo != null) {
					List<String> list = detailsInfo.getShop_img();
					if (list != null && list.size() > 0) {
						// 加载图片
						loadPic(list);
					}
					List<GoodInfo> listgood = detailsInfo.getTl_shop_list();
					if (listgood != null && listgood.size() > 0) {
						// 加载数据
						goodlist.clear();
						// The list is cleared and refilled in place because the grid adapter holds
						// this same list object; assigning a new list would leave the adapter
						// showing the old one.
						goodlist.addAll(listgood);
						gridViewAdapter.notifyDataSetChanged();
					}
					// After the fields are filled, a global "Is_favor" broadcast carries the
					// favourite flag as text so other screens can update their favourite icon.
					initData();
					// 发送广播每个页面收藏显示对应的收藏
					getContext().sendBroadcast(new Intent("Is_favor").putExtra("Is_favor", detailsInfo.getIs_favor() + ""));

				}
			}

			@Override
			public void onFailure(String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shop:

			// Does nothing until the goods info has loaded, since sp_id comes from it.
			if (detailsInfo != null)
				getContext().startActivity(new Intent(getContext(), ShopsActivity.class).putExtra("shopId", detailsInfo.getSp_id()));
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the same shop screen as tapping rl_shop, for callers outside this view.
	 */
	public void intentShops() {
		if (detailsInfo != null)
			getContext().startActivity(new Intent(getContext(), ShopsActivity.class).putExtra("shopId", detailsInfo.getSp_id()));
	}

	private String goodId;

	/**
	 * 添加购物车
	 */
	public void addShopCar(String goodId) {
		// checkUser(getContext()) gates the request, so nothing is sent unless it passes.
		if (AppContext.getInstance().checkUser(getContext())) {
			Map<String, Object> mapParam = new HashMap<String, Object>();
			// The id passed in goes into the suid field, with num "1" and type "0", so each tap
			// asks for one unit.
			mapParam.put("suid", goodId);
			mapParam.put("num", "1");
			mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
			mapParam.put("type", "0");
			mapParam.put("cardmoney", "");
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("act", "updateCar");
			map.put("data", mapParam);
			map.put("device", AppConfig.device);
			map.put("CRC", "");
			map.put("version", AppContext.getInstance().getVersionName());
			ApiClient.requestNetHandle(getContext(), AppConfig.mainUrl, "添加购物车中", map, new ResultListener() {

				@Override
				public void onSuccess(String json, String msg) {

					// After success, a "sumCarNum" broadcast tells other screens to refresh the
					// cart count; on failure the server's message is shown instead.
					Toasts.showTips(getContext(), R.drawable.tips_success, "加入购物车成功!");
					// 发送消息现实购物车数量
					getContext().sendBroadcast(new Intent("sumCarNum"));
				}

				@Override
				public void onFailure(String msg) {
					Toasts.showTips(getContext(), R.drawable.tips_error, msg);
				}
			});
		}
	}

	/**
	 * Copy of the image names used by the banner; it is refilled on each load.
	 */
	List<String> my_list = new ArrayList<String>();

	/**
	 * 加载图片
	 */
	public void loadPic(List<String> list) {
		my_list.clear();
		my_list.addAll(list);
		ll_dotGroup = (LinearLayout) findViewById(R.id.ll_dian);
		view_pager = (AutoScrollViewPager) findViewById(R.id.view_pager);
		rl_viewpage = (RelativeLayout) findViewById(R.id.rl_viewpage);
		// Makes the banner area a square as wide as the screen in pixels.
		rl_viewpage.setLayoutParams(new LinearLayout.LayoutParams((int) DensityUtils.getWidthInPx(getContext()), (int) DensityUtils.getWidthInPx(getContext())));
		picsAdapter = new PicsAdapter();
		picsAdapter.setData(my_list);
		// A new adapter is built on every load, so earlier pages are dropped rather than added to.
		view_pager.setAdapter(picsAdapter);
		view_pager.setInterval(2000);
		view_pager.setOnPageChangeListener(new MyPageChangeListener());
		initPoints(my_list.size());
		view_pager.startAutoScroll();
	}

	public void showBaner() {
		if (view_pager != null)
			view_pager.startAutoScroll();
	}

	public void stopBaner() {
		if (view_pager != null) {
			view_pager.stopAutoScroll();
		}
	}

	/**
	 * Draws one 15x15 px dot per page with a 20 px right margin, then highlights the dot at
	 * curIndex; this needs curIndex to be below count, and loadPic is only called with a non-empty
	 * list.
	 */
	private void initPoints(int count) {
		ll_dotGroup.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(0, 0, 20, 0);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.dot1);
			ll_dotGroup.addView(iv);
		}
		((ImageView) ll_dotGroup.getChildAt(curIndex)).setImageResource(R.drawable.dot2);
	}

	/**
	 * Turns the banner into a loop at its ends: an idle stop on the last page jumps to page 0, and
	 * an idle stop on page 0 jumps to the last page, but only when no settling scroll led to the
	 * stop.
	 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Set true when the pager starts settling toward a page and false when a drag starts; it
		 * is not reset on idle.
		 */
		boolean isSettling = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:// 空闲
				// Example with 3 pages: on page 2, dragging further left cannot settle anywhere,
				// so the states go DRAGGING then IDLE with isSettling false, and the pager jumps
				// to page 0; with one page, this branch runs first and sets page 0.
				if (view_pager.getCurrentItem() == view_pager.getAdapter().getCount() - 1 && !isSettling) {
					view_pager.setCurrentItem(0);
				} else if (view_pager.getCurrentItem() == 0 && !isSettling) {
					// Mirror case: dragging right past page 0 without settling jumps to the last
					// page.
					view_pager.setCurrentItem(view_pager.getAdapter().getCount() - 1);
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势拖动中
				isSettling = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 自动滑动中
				isSettling = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swaps the highlight from the previous dot to the new one; the null checks skip
			// positions that have no dot.
			ImageView imageView1 = (ImageView) ll_dotGroup.getChildAt(position);
			ImageView imageView2 = (ImageView) ll_dotGroup.getChildAt(curIndex);
			if (imageView1 != null) {
				imageView1.setImageResource(R.drawable.dot2);
			}
			if (imageView2 != null) {
				imageView2.setImageResource(R.drawable.dot1);
			}
			curIndex = position;
		}
	}

	/**
	 * Uses a repeating alpha animation from 1.0 to 1.0, which changes nothing on screen, as a 3000
	 * ms timer that advances one page per repeat; for example curIndex 2 of 3 pages wraps to 0,
	 * and 0 pages would make the modulo divide by zero.
	 */
	private void startAutoScroll() {
		Animation anim = new AlphaAnimation(1.0f, 1.0f);
		anim.setDuration(3000);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setAnimationListener(new MyAnimationListener() {
			@Override
			public void onAnimationRepeat(Animation animation) {
				super.onAnimationRepeat(animation);
				int count = picsAdapter.getCount();
				int index = (curIndex + 1) % count;
				view_pager.setCurrentItem(index);
			}

		});
		view_pager.startAnimation(anim);
	}

	/**
	 * Holds one prebuilt ImageView per image, and each view serves as its own page key, so
	 * isViewFromObject is a plain identity check.
	 */
	class PicsAdapter extends PagerAdapter {
		private List<ImageView> views = new ArrayList<ImageView>();

		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		/**
		 * Adds to the existing views without clearing them, and starts each image load at once;
		 * loadPic calls it on a fresh adapter.
		 */
		public void setData(List<String> list) {
			for (int i = 0; i < list.size(); i++) {
				ImageView iv = new ImageView(getContext());
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(i), iv, AppUtils.image_display_options);
				views.add(iv);
			}
		}

		public Object getItem(int position) {
			return position < getCount() ? views.get(position) : null;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (position < views.size())
				((ViewPager) container).removeView(views.get(position));
		}

		/**
		 * Reports a view's list index; a view not in the list gives -1, which equals
		 * PagerAdapter.POSITION_UNCHANGED.
		 */
		@Override
		public int getItemPosition(Object object) {
			return views.indexOf(object);
		}

		/**
		 * Adds the prebuilt view for the position and returns that view itself as the key;
		 * positions past the list add nothing and return null.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			if (position < views.size())
				((ViewPager) container).addView(views.get(position));

			return position < views.size() ? views.get(position) : null;
		}

	}

	/**
	 * Advances the banner one page with wraparound; it casts the context to Activity to get onto
	 * the UI thread, so the view must be created with an Activity context.
	 */
	private class ViewPagerTask implements Runnable {
		public void run() {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int count = picsAdapter.getCount();
					int index = (curIndex + 1) % count;
					view_pager.setCurrentItem(index);
				}
			});
		}
	}

	// 加载商品数据Adapter

	public class GridViewAdapter extends BaseAdapter {
		List<GoodInfo> list;
		Context context;

		/**
		 * Keeps the list reference passed in, which is the outer goodlist, so changes to goodlist
		 * made elsewhere show after notifyDataSetChanged.
		 */
		public GridViewAdapter(Context _context, List<GoodInfo> _list) {
			list = _list;
			context = _context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.item_commodity_recommendation, null);
			ImageView img_good_head = (ImageView) view.findViewById(R.id.img_good_head);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
			ImageView img_addCar = (ImageView) view.findViewById(R.id.img_addCar);
			ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), img_good_head, AppUtils.image_display_options);
			tv_title.setText(list.get(position).getShop_name() + "");
			tv_price.setText("￥" + list.get(position).getShop_sale_price());
			img_addCar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Adds the tapped item's shop_id to the cart through the outer addShopCar.
					addShopCar(list.get(position).getShop_id());
				}
			});
			return view;
		}
	}
}
