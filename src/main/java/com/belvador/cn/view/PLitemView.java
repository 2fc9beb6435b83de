/*
 * Binds one order item's review form (text, star rating and up to three photos) to the
 * OrderGoodInfo passed in, and writes every edit straight into that object. Text and rating
 * listeners copy values as they change. Tapping the photo area opens SelectImageActivity, tagged
 * with this item's position. The chosen paths come back through a local "getImgs" broadcast that
 * every item receives, so each item handles only the broadcast whose position matches its own. The
 * picked files are shown as thumbnails and stored on the model as comma-joined hex strings.
 */
package com.belvador.cn.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.belvador.cn.R;
import com.belvador.cn.entity.OrderGoodInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import self.androidbase.activity.SelectImageActivity;
import self.androidbase.utils.FileUtils;
import self.androidbase.utils.ImageUtils;

public class PLitemView extends FrameLayout implements View.OnClickListener {
	EditText et_content;
	RatingBar room_ratingbar;
	ImageView img_01, img_02, img_03, img_good;
	LinearLayout ll_zhaop;
	/**
	 * Index of this item among its sibling review items; it is sent to the picker and compared
	 * against the position in the returned broadcast.
	 */
	int position = 0;
	/**
	 * Hex strings of the last picked files, in pick order; rebuilt from scratch on each matching
	 * broadcast.
	 */
	List<String> listFile = new ArrayList<String>();
	/**
	 * Shared with the creator of this view, so every setter below changes the caller's object
	 * directly.
	 */
	OrderGoodInfo orderGoodInfo;

	public PLitemView(Context context, int position, OrderGoodInfo orderGoodInfo) {
		super(context);
		this.position = position;
		this.orderGoodInfo = orderGoodInfo;
		LayoutInflater.from(context).inflate(R.layout.layout_item_pl, this);
		et_content = (EditText) findViewById(R.id.et_content);
		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		img_01 = (ImageView) findViewById(R.id.img_01);
		img_02 = (ImageView) findViewById(R.id.img_02);
		img_03 = (ImageView) findViewById(R.id.img_03);
		img_good = (ImageView) findViewById(R.id.img_good);
		ll_zhaop = (LinearLayout) findViewById(R.id.ll_zhaop);
		ll_zhaop.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field on each change, so the model always holds the current full
				// text rather than just the changed span.
				orderGoodInfo.setPl_content(et_content.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		room_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The rating is cut to a whole number and stored as text, so 3.5 stars is saved as
				// "3".
				orderGoodInfo.setPl_leve((int) rating + "");

			}
		});
		// 加载图片
		ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + orderGoodInfo.getGoods_file1(), img_good,
				AppUtils.image_display_options);
		// 注册广播
		registerBoradcastReceiver();
	}

	/**
	 * 选择图片后回调
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("getImgs")) {
				// Every PLitemView registers for the same action, so the position extra is what
				// routes the result to one item.
				int position = intent.getExtras().getInt("position");
				String strImg[] = (String[]) intent.getExtras().get("paths");
				if (position == PLitemView.this.position) {
					if (strImg != null && strImg.length > 0) {
						L.d("NIU", "position:" + position + "----" + strImg[0] + "-----" + "PLitemView.this.position:" + PLitemView.this.position);
						// Blanks the slots that the new pick will not fill, so thumbnails from an
						// earlier, larger pick do not remain; two paths clear only img_03, while
						// img_01 is always overwritten by the first path.
						if (strImg.length == 1) {
							img_02.setImageBitmap(null);
							img_03.setImageBitmap(null);
						} else if (strImg.length == 2) {
							img_03.setImageBitmap(null);
						}
						// Starts the list empty so the saved string holds only this pick, not
						// earlier ones.
						listFile.clear();
						for (int i = 0; i < strImg.length; i++) {
							L.d("NIU", FileUtils.convertFileToBytes(strImg[i].replace("file://", "")) + "");
							ImageUtils.doCompressImage(strImg[i].replace("file://", ""), strImg[i].replace("file://", ""));
							// 转成字节数组
							byte[] bytes = FileUtils.convertFileToBytes(strImg[i].replace("file://", ""));
							// 转换为十六进制字符串
							String hex = new BigInteger(1, bytes).toString(16);
							L.d("NIU", hex + "");
							// BigInteger with signum 1 treats the bytes as an unsigned number, so
							// for example bytes {0x0A, 0xFF} become "aff".
							listFile.add(hex);
							// Only the first three paths get a thumbnail; any further entries are
							// still converted and added to listFile.
							if (i == 0) {
								ImageLoader.getInstance().displayImage(strImg[i], img_01,
										AppUtils.image_display_options);
							} else if (i == 1) {
								ImageLoader.getInstance().displayImage(strImg[i], img_02,
										AppUtils.image_display_options);
							} else if (i == 2) {
								ImageLoader.getInstance().displayImage(strImg[i], img_03,
										AppUtils.image_display_options);
							}
						}
						L.d("NIU", "---" + StringUtils.join(listFile, ","));
						// Saves one hex string per file, comma-separated in pick order, for
						// example "aff,1b2".
						orderGoodInfo.setImgs(StringUtils.join(listFile, ","));
					}
				}
			}
		}
	};

	/**
	 * Called from the constructor, so the receiver is active from creation; it is removed again in
	 * onDetachedFromWindow.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("getImgs");
		// 注册广播，只收本应用 SelectImageActivity 发出的
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zhaop:
			selectImages();

			break;

		default:
			break;
		}
	}

	public void selectImages() {
		// The position extra lets the picker's reply reach this item; count 3 matches the three
		// thumbnail slots.
		getContext().startActivity(new Intent(getContext(), SelectImageActivity.class).putExtra("position", position).putExtra("count", 3));
	}
}
