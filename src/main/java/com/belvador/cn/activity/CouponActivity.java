/*
 * Loads the coupon list from the server once, when the screen is created, and fills three
 * on-screen sections with one ItemCoupon view per coupon. The reply's mianfei, jifen and fanquan
 * lists go to the first, second and third containers, tagged "0", "1" and "2" respectively. Views
 * are only ever appended.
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
import com.belvador.cn.entity.YouHuiQuanInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.ItemCoupon;

import java.util.HashMap;
import java.util.Map;

public class CouponActivity extends BaseActivity {

	private LinearLayout ll_back;
	
	/**
	 * One container per coupon section, filled in getCoupon in the same order as the reply's three
	 * lists.
	 */
	private LinearLayout ll_container_01,ll_container_02,ll_container_03;

	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_coupon);
		initView();
		initEvent();
		initData();
		// Called only here, so each container is filled once and never needs clearing.
		getCoupon();
	}

	@Override
	public void initView() {
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("优惠券");
		ll_container_01 = (LinearLayout)findViewById(R.id.ll_container_01);
		ll_container_02 = (LinearLayout)findViewById(R.id.ll_container_02);
		ll_container_03 = (LinearLayout)findViewById(R.id.ll_container_03);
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
	
	public void getCoupon(){
		// The request carries an empty payload; only the action name selects the data.
		Map<String, Object> mapParam = new HashMap<String, Object>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("act", "getIndexCouponList");
		map.put("data", mapParam);
		map.put("device", AppConfig.device);
		map.put("CRC", "");
		map.put("version", AppContext.getInstance().getVersionName());
		
		ApiClient.requestNetHandle(this, AppConfig.mainUrl, "加载中", map, new  ResultListener() {
			@Override
			public void onSuccess(String json,String msg) {
				YouHuiQuanInfo youHuiQuanInfo = JSON.parseObject(json, YouHuiQuanInfo.class);
				if(youHuiQuanInfo!=null){
					// A section whose list is null or empty adds nothing. Each of the three blocks
					// repeats this check for its own list.
					if(youHuiQuanInfo.getMianfei().getList()!=null&&youHuiQuanInfo.getMianfei().getList().size()>0){
						for(int i=0;i<youHuiQuanInfo.getMianfei().getList().size();i++){
							// The third argument tags the coupon's section: "0" here, "1" for
							// jifen, "2" for fanquan.
							ItemCoupon itemCoupon = new ItemCoupon(CouponActivity.this,youHuiQuanInfo.getMianfei().getList().get(i),"0");
							ll_container_01.addView(itemCoupon);
						}
					}
					if(youHuiQuanInfo.getJifen().getList()!=null&&youHuiQuanInfo.getJifen().getList().size()>0){
						for(int i=0;i<youHuiQuanInfo.getJifen().getList().size();i++){
							ItemCoupon itemCoupon = new ItemCoupon(CouponActivity.this,youHuiQuanInfo.getJifen().getList().get(i),"1");
							ll_container_02.addView(itemCoupon);
						}
					}
					if(youHuiQuanInfo.getFanquan().getList()!=null&&youHuiQuanInfo.getFanquan().getList().size()>0){
						for(int i=0;i<youHuiQuanInfo.getFanquan().getList().size();i++){
							ItemCoupon itemCoupon = new ItemCoupon(CouponActivity.this,youHuiQuanInfo.getFanquan().getList().get(i),"2");
							ll_container_03.addView(itemCoupon);
						}
					}
				}
			}
			
			@Override
			public void onFailure(String msg) {

			}
		});
	}
}
