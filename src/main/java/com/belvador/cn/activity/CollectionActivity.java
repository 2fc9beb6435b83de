/*
 * Shows two collection pages in a ViewPager, with a tab button per page and an indicator image
 * under the tabs. initView fills the tab array and waits for the first layout to size the
 * indicator to the first button. It then loads both page views into a ViewPagerAdapter. Tab clicks
 * and page swipes both move the selected tab and update currIndex, and page changes also slide the
 * indicator. A receiver registered in onCreate and unregistered in onDestroy refreshes the first
 * page on "refScGood" and the second on "refScShop".
 */
package com.belvador.cn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.view.CollectionView01;
import com.belvador.cn.view.CollectionView02;

import java.util.ArrayList;
import java.util.List;

import self.androidbase.utils.DensityUtils;

public class CollectionActivity extends BaseActivity {
	
	//返回按钮
	private LinearLayout ll_back; 
	
	//标题
	private TextView tv_title;
	
	/** tab */
	private Button[] mTabs;
	private Button btn_01, btn_02;
	
	/** 滚动条游标 */
	private ImageView iv_indicator;
	
	private ViewPager view_pager_order;  
	
	private List<View> viewList = new ArrayList<View>(); 
	private ViewPagerAdapter viewPagerAdapter; 
	
	private CollectionView02 collectionView02;
	private CollectionView01 collectionView01;
	
	/**
	 * Registered without a Handler, so onReceive runs on the main thread and can refresh the page
	 * views directly.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        final String action = intent.getAction();
	        if (action.equals("refScGood")) {
	            collectionView01.ref();
	        } else if (action.equals("refScShop")) {
	            collectionView02.ref();
	        }
	    }
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collection);
		
		initView();
		
		initEvent();
		
		initData();
		
		//注册广播
		registerBoradcastReceiver();
		
	}
	
	/**
	 * The same receiver object must later be passed to unregisterReceiver, which onDestroy does.
	 */
	public void registerBoradcastReceiver() {
	    IntentFilter myIntentFilter = new IntentFilter();
	    myIntentFilter.addAction("refScGood");
	    myIntentFilter.addAction("refScShop");
	    registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void initView() {
		
		ll_back = (LinearLayout)findViewById(R.id.ll_back);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("收藏");
		
		// Only slots 0 and 1 receive buttons; indexes into the array come from currIndex and the
		// page positions.
		mTabs = new Button[3];
		
		btn_01 = (Button)findViewById(R.id.btn_01);
		btn_02 = (Button)findViewById(R.id.btn_02);
		
		mTabs[0] = btn_01;
		mTabs[1] = btn_02;

		// Field initializers run at construction, so currIndex is already 0 here and the first tab
		// starts selected.
		mTabs[currIndex].setSelected(true);
		
		iv_indicator = (ImageView)findViewById(R.id.iv_indicator);
		
		view_pager_order = (ViewPager)findViewById(R.id.view_pager_order);
		
        // Before the first layout pass, button widths are still 0. The listener removes itself so
        // it runs once, gives the indicator the width of btn_01, stores that width in bmpw, and
        // jumps to currIndex without animation.
        ViewTreeObserver vto = btn_01.getViewTreeObserver();
        vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() { 
        	@Override 
        	public void onGlobalLayout() { 
        		btn_01.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
        		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) iv_indicator.getLayoutParams();
        		linearParams.width = btn_01.getWidth();
        		bmpw = btn_01.getWidth();
        		iv_indicator.setLayoutParams(linearParams);
        		initCursorPos(); 
        		 view_pager_order.setCurrentItem(currIndex, false);
        	} 
        });
				
		// The insertion order fixes the page positions: 0 is collectionView01, refreshed by
		// "refScGood", and 1 is collectionView02, refreshed by "refScShop".
		collectionView01 = CollectionView01.getInstance(this);
		collectionView02 = CollectionView02.getInstance(this);
		
		viewList.add(collectionView01);
		viewList.add(collectionView02);

		viewPagerAdapter = new ViewPagerAdapter(viewList);
		view_pager_order.setAdapter(viewPagerAdapter);
		view_pager_order.addOnPageChangeListener(onPageChangeListener);


	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initEvent() {
		
		ll_back.setOnClickListener(this);
		btn_01.setOnClickListener(this);
		btn_02.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		int index = 0;
		
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
				
			case R.id.btn_01:
				// setCurrentItem to a different page also fires onPageSelected, which animates the
				// indicator and sets currIndex before the tab updates below run.
				index = 0;
				view_pager_order.setCurrentItem(0);
				break;
				
			case R.id.btn_02:
				index = 1;
				view_pager_order.setCurrentItem(1);
				break;
	
			default:
				break;
				
		}
		
	    mTabs[currIndex].setSelected(false);
	    mTabs[index].setSelected(true);
	    currIndex = index;
		
	}
	
	/** 初始化游标位置 */
	public void initCursorPos() {
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int i = (int) DensityUtils.getWidthInPx(this);

	        // offset becomes one tab width. For example, with bmpw 360 the image matrix shifts by
	        // 360 px, and onPageSelected uses the same 360 as the step between adjacent tabs.
	        offset = bmpw;
	        Matrix matrix = new Matrix();
	        matrix.postTranslate(offset, 0);
	        iv_indicator.setImageMatrix(matrix);
	}

	/**
	 * Each page's own View is used as its key object, so isViewFromObject is an identity check.
	 */
	public class ViewPagerAdapter extends PagerAdapter{
	 
		public List<View> mListViews;

		public ViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The view is looked up by position in the shared list, so the list must not be reordered
		 * while the pager shows it.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position){  
		((ViewPager)container).addView(mListViews.get(position));
		    return mListViews.get(position);
	   }

		@Override
		public void startUpdate(View container) {
			super.startUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged
			// and rebuild them all.
			return POSITION_NONE;
		}
	}
	
	private int bmpw = 0;
	private int offset = 0;    //动画图片偏移量
	private int currIndex = 0; //当前页卡编号
	
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

	
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {

	        Animation animation = null;
	
	        // Tab n sits n × offset from the start. With offset 360, going from page 0 to 1
	        // animates 0 → 360 px, and going from 1 to 0 animates 360 → 0.
	        int one = offset;
	        int two =  offset * 2; 
	 
	        switch (position) {
	        
	                          
	            case 0:        
	                if (currIndex == 1) {
	                    animation = new TranslateAnimation(one, 0, 0, 0);
	                } else if (currIndex == 2) {
	                    animation = new TranslateAnimation(two, 0, 0, 0);
	                } else if (currIndex == 0) {
	                    animation = new TranslateAnimation(0, 0, 0, 0);
	                }
	               
	                // setFillAfter keeps the indicator at the end position after the 300 ms
	                // animation instead of snapping back.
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
	        // This runs after the animation is chosen, because the start point depends on the old
	        // currIndex.
	        mTabs[currIndex].setSelected(false);
		    mTabs[position].setSelected(true);
		    currIndex = position;

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};

}
