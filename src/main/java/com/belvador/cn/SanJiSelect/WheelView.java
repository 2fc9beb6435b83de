/*
 * Runs a vertical picker whose touch input goes to a GestureDetector: drags move the items
 * straight away, while flings and snaps run through a Scroller that computeScroll drains frame by
 * frame. Every move passes through doScroll, which folds whole items of the pixel offset into
 * currentItem and clamps at both ends. Once the finger is up and the Scroller is idle, justify
 * rolls the nearest item to the centre and finishScrolling ends the scroll. The flags scrolling,
 * justifying and touching decide which of these steps runs next. buildItems keeps the row views
 * cached by window start and width, and setting builtFirst to Integer.MIN_VALUE forces a rebuild.
 */
package com.belvador.cn.SanJiSelect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. The adapter's item views for the visible window are kept in a detached
 * LinearLayout and drawn by hand, the current item in the middle between two lines. Dragging and
 * flinging move the items; when they stop, the nearest item snaps to the middle. Listeners hear
 * about changes of the current item, the start and end of each scroll, and taps on items.
 */
public class WheelView extends View {
    /**
     * Null counts as zero items, and nothing is drawn but the two lines.
     */
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = 5;
    /**
     * Taken from the measured height of the first built row, so all rows are treated as this tall;
     * onMeasure falls back to 40 dp while it is still 0.
     */
    private int itemHeight;
    /** Pixels the items are moved down from their rest place; always less than one item. */
    private int scrollingOffset;
    /**
     * Fraction of a pixel left over from earlier drag steps, so slow drags are not lost to
     * rounding: two steps of 0.6 px move 0 px and then 1 px.
     */
    private float dragRest;
    /**
     * scrolling spans onScrollingStarted to onScrollingFinished; justifying marks a Scroller run
     * started by scrollContent rather than by a fling; touching holds back snapping while the
     * finger is down.
     */
    private boolean scrolling, justifying, touching;

    /**
     * Never attached to a window; it is measured, laid out and drawn by hand in onDraw.
     */
    private final LinearLayout itemsLayout;
    private int builtFirst = Integer.MIN_VALUE, builtWidth = -1;
    private final Scroller scroller;
    /**
     * Scroller Y at the previous frame, so computeScroll passes on only the change; every Scroller
     * run here starts at 0, so it is reset with each one.
     */
    private int lastScrollY;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(dp(1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Shows the adapter's items, starting again at item 0.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Stops any fling or roll and sends scroll-finished before the items change under it.
        scroller.forceFinished(true);
        finishScrolling();
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        builtFirst = Integer.MIN_VALUE;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // visibleItems sets both how many rows are built and the height asked for in onMeasure, so
        // both must be redone.
        builtFirst = Integer.MIN_VALUE;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to item index (kept within the items), rolling the wheel there when animated.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // With 5 items, 9 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        // Rolling needs a known row height; without one the wheel jumps instead.
        if (animated && itemHeight > 0) {
            startScrolling();
            // From item 2 to item 5 with 40 px rows and offset 0 this is (2 - 5) * 40 = -120,
            // moving the items up 120 px; subtracting the offset makes it land exactly on the row.
            scrollContent((currentItem - index) * itemHeight - scrollingOffset);
        } else {
            scroller.forceFinished(true);
            scrollingOffset = 0;
            changeCurrent(index);
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // A copy is iterated, so a listener may add listeners during the call without
            // disturbing the loop.
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) {
                l.onChanged(this, old, index);
            }
        }
        // Redraws even when the index is unchanged, since the offset may have moved.
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        justifying = false;
        if (scrolling) {
            scrolling = false;
            scrollingOffset = 0;
            for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    /**
     * Moves the items down by delta pixels (up when negative), passing to other items on the way.
     * The wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero: with 40 px rows, currentItem 3, 10 items and an
        // offset of -90, -90 / 40 = -2, so pos is 5 and rest is -90 + 80 = -10, leaving item 5
        // current and 10 px above its rest place.
        int pos = Math.max(0, Math.min(currentItem - scrollingOffset / itemHeight, count - 1));
        int rest = scrollingOffset - (currentItem - pos) * itemHeight;
        // Pulled down past the first item or up past the last: the offset is dropped and a fling
        // is stopped there.
        if ((pos == 0 && rest > 0) || (pos == count - 1 && rest < 0)) {
            rest = 0;
            scroller.forceFinished(true);
        }
        scrollingOffset = rest;
        changeCurrent(pos);
    }

    private void scrollContent(int dy) {
        lastScrollY = 0;
        justifying = true;
        // Rolls over the Scroller's default duration, and computeScroll feeds each step to
        // doScroll.
        scroller.startScroll(0, 0, 0, dy);
        invalidate();
    }

    /**
     * Rolls the nearest item into the middle, or ends the scroll when it is there already.
     */
    private void justify() {
        int dy;
        // With 40 px rows, an offset of 25 gives dy 15, reaching 40, which doScroll folds into the
        // previous item; -25 gives -15; 10 gives -10, back to this item.
        if (scrollingOffset > itemHeight / 2) {
            dy = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2) {
            dy = -itemHeight - scrollingOffset;
        } else {
            dy = -scrollingOffset;
        }
        if (dy == 0) {
            finishScrolling();
        } else {
            scrollContent(dy);
        }
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; does nothing unless a scroll is under way.
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            invalidate();
        } else if (!touching) {
            if (justifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report scrolls, flings and taps.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old Y minus the new one, so an upward drag gives a negative delta
            // and moves the items up.
            dragRest -= distanceY;
            int delta = (int) dragRest;
            dragRest -= delta;
            doScroll(delta);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            justifying = false;
            // The fling range is open in both directions; doScroll's clamp is what stops it at the
            // first or last item.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (itemHeight > 0) {
                // With a 200 px view, 40 px rows and offset 0, a tap at y = 180 gives (180 - 100)
                // / 40 = 2, the item two below the current one.
                int index = currentItem + Math.round((e.getY() - getHeight() / 2f - scrollingOffset) / itemHeight);
                if (index >= 0 && index < getItemsCount()) {
                    for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                        l.onItemClicked(WheelView.this, index);
                    }
                }
            }
            return true;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                dragRest = 0;
                // A touch stops any fling or roll at once, and the parent is asked not to take
                // over the gesture.
                scroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // The detector runs after touching is updated, and before the snap check below, so a fling
        // started on this release keeps the Scroller busy and prevents the snap.
        gestureDetector.onTouchEvent(event);
        // Released with no fling or roll under way: snap to the nearest item.
        if (!touching && scrolling && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Fills itemsLayout with the views of the current item and of visibleItems / 2 + 1 items on
     * each side (empty items beyond the ends), and lays them out at the given width.
     */
    private void buildItems(int width) {
        // With 5 visible items half is 3, so 7 rows are built; the extra row on each side fills
        // the gap while the items are between rest places.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        // Same window and width as last time: the built rows are still right.
        if (first == builtFirst && width == builtWidth) {
            return;
        }
        List<View> cached = new ArrayList<>();
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            cached.add(itemsLayout.getChildAt(i));
        }
        itemsLayout.removeAllViews();
        if (viewAdapter != null) {
            for (int i = first; i <= currentItem + half; i++) {
                // Old rows are handed back to the adapter in order, to be reused.
                View old = cached.isEmpty() ? null : cached.remove(0);
                // Positions before the first or after the last item get empty rows, so the ends of
                // the list can still reach the middle.
                View item = i >= 0 && i < getItemsCount()
                        ? viewAdapter.getItem(i, old, itemsLayout)
                        : viewAdapter.getEmptyItem(old, itemsLayout);
                itemsLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // A width of 0 measures the rows at their natural width.
        itemsLayout.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        builtFirst = first;
        builtWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Forces a rebuild so the rows are measured under the new constraints.
        builtFirst = Integer.MIN_VALUE;
        // Only an exact width is imposed on the rows; otherwise they report their own width.
        buildItems(widthMode == MeasureSpec.EXACTLY ? widthSize : 0);
        int width = itemsLayout.getMeasuredWidth();
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (itemHeight == 0) {
            itemHeight = dp(40);
        }
        // 5 visible items of 40 px ask for 200 px, which resolveSize fits to the parent's limit.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            // Built with the real width, which can differ from the width used during measuring and
            // then triggers a rebuild.
            buildItems(getWidth());
            int half = visibleItems / 2 + 1;
            canvas.save();
            // With a 200 px view, 40 px rows and half 3: (200 - 40) / 2 - 120 = -40, which puts
            // the current row, the fourth built, at y = 80, the top of the middle band, before the
            // offset moves it.
            canvas.translate(0, (getHeight() - itemHeight) / 2 - half * itemHeight + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        // The lines mark the middle band and are drawn even with no items.
        int top = (getHeight() - itemHeight) / 2;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
