package com.belvador.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position, and tells when it reaches its bottom and when it
 * leaves it.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnScrollListenerBottom {
        /** The view has reached its bottom. */
        void onDiaoyong();

        /** The view has left its bottom. */
        void onButtom();
    }

    private OnScrollListener onScrollListener;
    private OnScrollListenerBottom onScrollListenerBottom;
    private boolean atBottom;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollListenerBottom(OnScrollListenerBottom onScrollListenerBottom) {
        this.onScrollListenerBottom = onScrollListenerBottom;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        // The bottom is reached when the content's last pixel shows; each change is reported once.
        boolean bottom = getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight();
        if (bottom != atBottom) {
            atBottom = bottom;
            if (onScrollListenerBottom != null) {
                if (bottom) {
                    onScrollListenerBottom.onDiaoyong();
                } else {
                    onScrollListenerBottom.onButtom();
                }
            }
        }
    }
}
