/*
 * Shows a three-page picture guide in a ViewPager and leaves for MainActivity when the user taps
 * either button or swipes past the last page. onCreate finds the views in initUI, then builds the
 * pages and attaches listeners in initClick; initView, initData and initEvent are empty. Each of
 * the three exit routes saves "first_open" as true through Preference and posts message 0 to the
 * handler, which starts MainActivity and finishes this screen. The page listener swaps which
 * button is visible when the third page is selected.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.adapter.ViewPagerAdapter;
import com.belvador.cn.base.BaseActivity;
import com.belvador.cn.storage.Preference;
import com.belvador.cn.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户指南
 */
public class ExplainPage extends BaseActivity {

    /**
     * Shown only on the last guide page, in place of tv_next; onPageSelected toggles the two.
     */
    private ImageView img_ljty;
    private ViewPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    private TextView tv_next;
    /**
     * False right after a drag starts and true once the pager settles or goes idle, so an IDLE
     * that follows DRAGGING with no SETTLING in between sees it false: the user dragged but the
     * page did not move.
     */
    private boolean misScrolled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_page);
        // initUI must run before initClick, which uses mViewPager, tv_next and img_ljty; reversing
        // them would dereference null views.
        initUI();
        initData();
        initClick();
    }

    @Override
    public void initView() {

    }

    public void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_next = (TextView) findViewById(R.id.tv_next);
        img_ljty = (ImageView) findViewById(R.id.img_ljty);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    public void initClick() {
        // The page count here drives getCount, which the last-page check in
        // onPageScrollStateChanged uses; onPageSelected instead tests the literal 2, so changing
        // the number of pages means updating that value too.
        List<View> mViewPagerList = new ArrayList<View>();
        mViewPagerList.add(getImageView(R.drawable.tip1));
        mViewPagerList.add(getImageView(R.drawable.tip2));
        mViewPagerList.add(getImageView(R.drawable.tip3));
        mPagerAdapter = new ViewPagerAdapter(mViewPagerList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        //监听viewPager的切换动画
        mViewPager.setOnPageChangeListener(new OnPageChangeImpl());
        // The activity is the listener for both buttons; onClick routes by view id.
        tv_next.setOnClickListener(this);
        img_ljty.setOnClickListener(this);
    }

    private ImageView getImageView(int resId) {
        ImageView imageView = new ImageView(this);
        // The image is set as the background of a full-size view, so it stretches to the pager's
        // size instead of keeping its aspect ratio.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(resId);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next://下一步
                // Both buttons do the same thing: mark the guide as seen, then post message 0 so
                // the handler opens MainActivity.
                Preference.saveBoolPreferences(this, "first_open", true);
                handler.sendEmptyMessage(0);
                break;
            case R.id.img_ljty://立即体验
                Preference.saveBoolPreferences(this, "first_open", true);
                handler.sendEmptyMessage(0);
                break;
        }
    }

    /**
     * Created during construction on the UI thread, so its messages are handled there;
     * handleMessage ignores the message contents and starts MainActivity and finishes this
     * activity from a new thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            new Thread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(ExplainPage.this, MainActivity.class);
                    startActivity(intent);
                    ExplainPage.this.finish();
                }
            }).start();
        }
    };

    protected class OnPageChangeImpl implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // On the last page (index 2 of 3), an idle state with misScrolled false means
                    // the user dragged past the end without the page moving, which counts as
                    // finishing the guide. This path also finishes the activity directly, before
                    // the handler does.
                    if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !misScrolled) {
                        Preference.saveBoolPreferences(ExplainPage.this, "first_open", true);
                        handler.sendEmptyMessage(0);
                        ExplainPage.this.finish();
                    }
                    // Left true after every idle state, so a later IDLE without a fresh drag
                    // cannot trigger the exit again.
                    misScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    misScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    misScrolled = true;
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            L.d("TAG", position + "");
            // Position 2 is the third and last page: hide tv_next and show img_ljty; any other
            // page restores tv_next.
            if (position == 2) {
                tv_next.setVisibility(View.GONE);
                img_ljty.setVisibility(View.VISIBLE);
            } else {
                tv_next.setVisibility(View.VISIBLE);
                img_ljty.setVisibility(View.GONE);
            }
        }
    }
}
