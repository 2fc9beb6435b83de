/*
 * Builds and shows a dialog pinned to the bottom of the screen. It holds a title, one full-width
 * row per map entry in insertion order, and a cancel control. Rows are made by
 * SelfAlertView.button in dark grey, so each dismisses the menu before running its listener.
 */
package self.androidbase.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import self.androidbase.R;

/**
 * 底部弹出的选项菜单：标题、按顺序排列的选项和"取消"。点任一项先关闭菜单再执行该项。
 */
public class SelfOptionMenuView {

    /**
     * Returns the dialog already shown. An empty map leaves only the title and cancel.
     */
    public static Dialog showMenu(Context context, LinkedHashMap<String, View.OnClickListener> items, String title) {
        final Dialog dialog = new Dialog(context, R.style.SelfDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.android_base_view_menu_option, null);
        ((TextView) view.findViewById(R.id.android_base_tvMenuTitle)).setText(title);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.android_base_llMenuContainer);
        // Rows are 48 dp tall, e.g. 144 px at density 3.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (Map.Entry<String, View.OnClickListener> item : items.entrySet()) {
            TextView tv = SelfAlertView.button(context, dialog, item, "#333333");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Adds a 1-pixel gap above every row, including the first.
            lp.topMargin = 1;
            container.addView(tv, lp);
        }
        view.findViewById(R.id.android_base_menuCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the menu; no item listener runs.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // These window changes follow setContentView. They pin the dialog to the bottom at full
        // screen width, with its height fitting the content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }
}
