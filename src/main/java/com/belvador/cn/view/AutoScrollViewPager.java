/*
 * Paging runs on one Runnable that posts itself again. startAutoScroll queues it, and each run
 * moves one page and queues itself again. stopAutoScroll or leaving the window removes it.
 * touching is set from every dispatched touch event, and while it is set a run skips its page move
 * but keeps the timer going. Reattaching to a window restarts the timer if auto scroll is still
 * on.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner ViewPager that moves to the next page every interval milliseconds while auto scroll is
 * on, wrapping from the last page to the first. A finger on the pager holds it still.
 */
public class AutoScrollViewPager extends ViewPager {
    private int interval = 3000;
    private boolean autoScroll;
    private boolean touching;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1 && !touching) {
                // The modulo wraps the index: with 4 pages, page 3 goes to (3 + 1) % 4 = 0.
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a repeated start from queuing a second runnable, which would double
        // the paging rate.
        removeCallbacks(nextPage);
        postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }
}
