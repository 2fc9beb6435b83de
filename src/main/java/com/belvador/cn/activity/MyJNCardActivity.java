/*
 * Two-tab screen: buttons btn_01 and btn_02 sit above a ViewPager that holds JNCardView_01 and
 * JNCardView_02, with an indicator image iv_indicator that slides under the selected tab.
 * currIndex is shared by the button handler and the page listener; each deselects
 * mTabs[currIndex], selects the new tab and stores it. The indicator width and step come from
 * btn_01's measured width, which is known only after layout, so they are set in a one-time global
 * layout listener. The text at the top right opens a full-screen popup that closes when tapped.
 */
package com.belvador.cn.activity;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.view.JNCardView_01;
import com.belvador.cn.view.JNCardView_02;

import java.util.ArrayList;
import java.util.List;

import self.androidbase.utils.DensityUtils;

/**
 * 我的聚农卡
 */
public class MyJNCardActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    public LinearLayout ll_PopupWindow_main;
    /**
     * Inflated again each time showPopupWindow runs; ll_PopupWindow_main is looked up inside it.
     */
    public LinearLayout layout;//popupwindow主布局
    /**
     * Replaced on every showPopupWindow call; the tap handler dismisses whichever instance is
     * current.
     */
    PopupWindow mPopWin;
    private Button btn_01;
    private Button btn_02;
    /**
     * Indexed by page position; initView fills slots 0 and 1 for the two pages.
     */
    private Button[] mTabs;
    private ImageView iv_indicator;
    /**
     * Width of btn_01 in pixels, 0 until the first layout pass.
     */
    private int bmpw = 0;
    /**
     * Horizontal distance in pixels between neighbouring tab positions; set equal to bmpw in
     * initCursorPos.
     */
    private int offset = 0;
    /**
     * Index of the selected tab and page; starts at 0.
     */
    private int currIndex = 0;
    private JNCardView_01 jnCardView_01;
    private JNCardView_02 jnCardView_02;
    private List<View> viewList = new ArrayList<>();
    private ViewPager view_pager_order;
    private ViewPagerAdapter viewPagerAdapter;
    private  RelativeLayout  ll_navigation_main;
    private TextView tv_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_jn_card);
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        ll_navigation_main = (RelativeLayout) findViewById(R.id.ll_navigation_main);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("聚农卡");
        tv_submit.setText("使用帮助");
        mTabs = new Button[3];
        btn_01 = (Button) findViewById(R.id.btn_01);
        btn_02 = (Button) findViewById(R.id.btn_02);
        mTabs[0] = btn_01;
        mTabs[1] = btn_02;
        // currIndex is still 0 here, so the first tab starts selected.
        mTabs[currIndex].setSelected(true);
        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);
        view_pager_order = (ViewPager) findViewById(R.id.view_pager_order);
        // Views have zero width before layout, so sizing waits for the first global layout. The
        // listener removes itself first so the sizing runs only once.
        ViewTreeObserver vto = btn_01.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                btn_01.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) iv_indicator
                        .getLayoutParams();
                // The indicator takes one tab's width; for example, if btn_01 is 540 px wide, the
                // indicator is 540 px wide and offset becomes 540.
                linearParams.width = btn_01.getWidth();
                bmpw = btn_01.getWidth();
                iv_indicator.setLayoutParams(linearParams);
                initCursorPos();
                // Moves the pager to the current tab without animation once the sizes are known.
                view_pager_order.setCurrentItem(currIndex, false);
            }
        });

        jnCardView_01 = JNCardView_01.getInstance(this);
        jnCardView_02 = JNCardView_02.getInstance(this);

        viewList.add(jnCardView_01);
        viewList.add(jnCardView_02);

        viewPagerAdapter = new ViewPagerAdapter(viewList);
        view_pager_order.setAdapter(viewPagerAdapter);
        // Swipes and the setCurrentItem calls made by the tab buttons both reach onPageSelected
        // through this listener.
        view_pager_order.addOnPageChangeListener(onPageChangeListener);

    }

    public  void showPopupWindow(int pw, int ph) {
        layout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_item_price, null);
        ll_PopupWindow_main = (LinearLayout) layout.findViewById(R.id.ll_PopupWindow_main);
        // Alpha is on the 0 to 255 scale, so 130 makes the backdrop about half transparent.
        ll_PopupWindow_main.getBackground().setAlpha(130);
        ll_PopupWindow_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWin != null) {
                    mPopWin.dismiss();
                }
            }
        });
        // Focusable so the popup takes input; a non-null background drawable lets an outside touch
        // or the back key dismiss it on older platform versions.
        mPopWin = new PopupWindow(layout, pw, ph, true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the navigation bar, shifted 5 px right and 1 px down.
        mPopWin.showAsDropDown(ll_navigation_main, 5, 1);
        mPopWin.update();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
        btn_01.setOnClickListener(this);
        btn_02.setOnClickListener(this);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes the popup to the full screen in pixels, so the dimmed backdrop covers the
                // screen and any tap on it closes the popup.
                showPopupWindow((int) DensityUtils.getWidthInPx(MyJNCardActivity.this), (int) DensityUtils.getHeightInPx(MyJNCardActivity.this));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tab update after the switch runs for every click; for ll_back, index stays 0, so tab
        // 0 is selected while the activity finishes.
        int index = 0;
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_01:
                index = 0;
                // If the page changes, onPageSelected also updates the tabs and currIndex; the
                // lines after the switch still keep the selection right when the tab already shown
                // is tapped.
                view_pager_order.setCurrentItem(0);
                break;
            case R.id.btn_02:
                index = 1;
                view_pager_order.setCurrentItem(1);
                break;
        }
        mTabs[currIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currIndex = index;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // Target x offsets for tabs 1 and 2; with offset 540, tab 1 sits at 540 and tab 2 at
            // 1080.
            int one = offset;
            int two = offset * 2;
            switch (position) {
                case 0:
                    // The start point is chosen from currIndex, the tab being left, because
                    // currIndex is updated only after the animation is set. For example, going
                    // from tab 1 to page 0 animates x from 540 to 0.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    } else if (currIndex == 0) {
                        animation = new TranslateAnimation(0, 0, 0, 0);
                    }
                    // fillAfter keeps the indicator at the end position after the 300 ms slide,
                    // since a view animation does not move the view itself.
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    iv_indicator.startAnimation(animation);
                    break;
                case 1:
                    if (currIndex == 0) {
                        // Going from tab 0 to page 1 with offset 540 slides x from 0 to 540.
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

            // currIndex is updated last so the next switch animates from the tab selected now.
            mTabs[currIndex].setSelected(false);
            mTabs[position].setSelected(true);
            currIndex = position;
        }
    };

    /**
     * Sets offset to one tab width, the step that onPageSelected uses, and shifts the indicator's
     * image matrix right by that amount; it must run after bmpw is measured, which is why the
     * layout listener calls it.
     */
    public void initCursorPos() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = (int) DensityUtils.getWidthInPx(MyJNCardActivity.this);
        offset = bmpw;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_indicator.setImageMatrix(matrix);
    }


    /**
     * Pager adapter over a fixed list of prebuilt views: instantiateItem adds the view at a
     * position to the pager and returns it as its key, and destroyItem removes it again.
     */
    public class ViewPagerAdapter extends PagerAdapter {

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
            // instantiateItem returns the view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mListViews.get(position));
            return mListViews.get(position);
        }

        @Override
        public void startUpdate(View container) {
            super.startUpdate(container);
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

    }
}
