/*
 * Adds a pull-to-refresh header above the children of a vertical LinearLayout and resizes it from
 * touch events. onInterceptTouchEvent takes touches away from children once isPullStart judges a
 * move to be a downward pull. onTouchEvent then sets the header to half the drag distance.
 * Releasing past threshold enters the refreshing state, holds the header open and calls
 * startRefresh. The caller must call refreshDone to leave that state, and no new pull starts until
 * then.
 */
package self.androidbase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import self.androidbase.R;

/**
 * 下拉刷新布局：在内容上方加一个刷新头，listener.isPull(ev) 为 true 时向下拖动会拉出刷新头，
 * 拉过阈值松手调用 startRefresh()，数据回来后调用 refreshDone() 收起。
 */
public class SelfPullRefreshLayout extends LinearLayout {

    public interface OnPullListener {
        /** 返回 true 表示内容已在顶部，此次下拉交给刷新头 */
        boolean isPull(MotionEvent ev);

        void startRefresh();
    }

    /**
     * Inflated from getHeadLayout and placed at index 0 with zero height, so it sits above all
     * children and stays hidden until dragged.
     */
    private final View head;
    private final TextView tvPullState, tvUpdateTime;
    private final View circularP;
    /**
     * threshold is 60 dp in pixels. touchSlop is the system distance a finger must move before the
     * motion counts as a drag.
     */
    private final int threshold, touchSlop;
    private OnPullListener onPullListener;
    /**
     * dragging is true while the current gesture is resizing the header. refreshing holds from a
     * release past threshold until refreshDone.
     */
    private boolean dragging, refreshing;
    private float downX, downY;

    public SelfPullRefreshLayout(Context context) {
        this(context, null);
    }

    public SelfPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // getHeadLayout is called during construction, so any override runs before the subclass's
        // own fields are set and must only return a constant.
        head = LayoutInflater.from(context).inflate(getHeadLayout(), this, false);
        tvPullState = (TextView) head.findViewById(R.id.android_base_tvPullState);
        tvUpdateTime = (TextView) head.findViewById(R.id.android_base_tvUpdateTime);
        circularP = head.findViewById(R.id.android_base_circularP);
        addView(head, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        showUpdateTime();
    }

    /** 刷新头布局 */
    protected int getHeadLayout() {
        return R.layout.android_base_pullrefresh_head;
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    /** 刷新结束，收起刷新头 */
    public void refreshDone() {
        refreshing = false;
        dragging = false;
        setHeadHeight(0);
        showUpdateTime();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Returning true once a move qualifies routes the rest of the gesture to onTouchEvent
            // and cancels it for the child.
            dragging = isPullStart(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming DOWN keeps the following events coming here when no child took them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = isPullStart(ev);
                }
                if (dragging) {
                    // The header grows at half the finger distance, and upward drags clamp to 0.
                    // At density 2 the threshold is 120 px, reached after a 240 px drag.
                    int height = (int) Math.max(0, (ev.getY() - downY) / 2);
                    setHeadHeight(height);
                    tvPullState.setText(height >= threshold ? "松开立即刷新" : "下拉刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Reads the height last set through setHeadHeight.
                    if (head.getLayoutParams().height >= threshold) {
                        // refreshing is set before setHeadHeight so that this call leaves the
                        // progress view visible.
                        refreshing = true;
                        setHeadHeight(threshold);
                        tvPullState.setText("正在刷新...");
                        circularP.setVisibility(VISIBLE);
                        if (onPullListener != null) {
                            onPullListener.startRefresh();
                        }
                    } else {
                        setHeadHeight(0);
                    }
                }
                return true;
        }
        // Other actions fall back to the LinearLayout's own handling.
        return super.onTouchEvent(ev);
    }

    private boolean isPullStart(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // A pull starts only if no refresh is running and a listener is set. The move must be
        // downward, beyond touch slop and steeper than it is wide, and the listener must agree.
        // Because the listener is checked last, it is consulted only for candidate moves.
        return !refreshing && onPullListener != null && dy > touchSlop
                && dy > Math.abs(ev.getX() - downX) && onPullListener.isPull(ev);
    }

    private void setHeadHeight(int height) {
        head.getLayoutParams().height = height;
        head.requestLayout();
        // The progress view is hidden on every resize outside a refresh.
        if (!refreshing) {
            circularP.setVisibility(GONE);
        }
    }

    private void showUpdateTime() {
        tvPullState.setText("下拉刷新");
        circularP.setVisibility(GONE);
        // Header layouts without an update-time view leave it null; then only the state text and
        // progress view are reset.
        if (tvUpdateTime != null) {
            tvUpdateTime.setText("最后更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
        }
    }
}
