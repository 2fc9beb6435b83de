/*
 * Serves an array's elements to a wheel, both as strings and as styled TextViews. Counting and
 * string lookup tolerate a null array and an index out of range by reporting zero items or null
 * text. Each row view is reused when the wheel hands back a TextView and is otherwise built fresh.
 */
package com.belvador.cn.SanJiSelect;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over a fixed array. Each item is a centred TextView showing the item's text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter, WheelAdapter {
    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int index) {
        // String.valueOf turns a null element into the text "null", so an index in range never
        // yields null here.
        return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : null;
    }

    @Override
    public int getMaximumLength() {
        // Starting at -1 means an empty or null array reports -1; items {"ab", "abcd"} report 4.
        int max = -1;
        for (int i = 0; i < getItemsCount(); i++) {
            max = Math.max(max, getItem(i).length());
        }
        return max;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView textView = textView(cachedView);
        textView.setText(getItem(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView textView = textView(cachedView);
        textView.setText("");
        return textView;
    }

    private TextView textView(View cachedView) {
        // A cached TextView is reused as it is, with whatever styling it already has; any other
        // view is ignored and a new one is built.
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 10 dp in pixels: at density 2 that is 20 px, giving 10 px of padding left and right and
        // 20 px above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textView.setPadding(pad / 2, pad, pad / 2, pad);
        return textView;
    }

    /**
     * The array never changes, so there is nothing to notify.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
