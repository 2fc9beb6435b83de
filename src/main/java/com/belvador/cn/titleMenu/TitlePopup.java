/*
 * Shows a focusable, wrap-content popup whose content is a vertical LinearLayout of white text
 * rows on a dark gray background. Each addAction appends one row. Tapping a row dismisses the
 * popup and then passes that row's item and index to the listener set through
 * setItemOnClickListener.
 */
package com.belvador.cn.titleMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 标题栏右上角的弹出菜单
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final LinearLayout list;
    private OnItemOnClickListener listener;

    public TitlePopup(Context context) {
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
    }

    public void addAction(final ActionItem item) {
        // The index is the child count before this row is added, so rows are numbered 0, 1, 2 in
        // the order they were added.
        final int position = list.getChildCount();
        TextView tv = new TextView(list.getContext());
        tv.setText(item.title);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(40, 24, 40, 24);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The field is read at click time, so a listener set after the rows were added
                // still gets the clicks.
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
        list.addView(tv);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.listener = listener;
    }
}
