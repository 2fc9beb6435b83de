/*
 * Builds and shows a dialog with a title, a message and one row of buttons taken from an
 * insertion-ordered map. Buttons come from the shared button helper, which SelfOptionMenuView also
 * uses. So in both dialogs a tap dismisses the dialog first and then runs the listener.
 */
package self.androidbase.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import self.androidbase.R;

/**
 * 提示对话框：标题、内容和一排按钮（按传入顺序）。点按钮先关闭对话框再执行该按钮的事件。
 */
public class SelfAlertView {

    /**
     * Shows the dialog before returning it, so callers can dismiss it themselves. An empty map
     * gives a dialog with no buttons.
     */
    public static Dialog showAlertView(Context context, String title, String message, LinkedHashMap<String, View.OnClickListener> buttons) {
        final Dialog dialog = new Dialog(context, R.style.SelfDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.android_base_view_prompt, null);
        ((TextView) view.findViewById(R.id.android_base_tvDialogTitle)).setText(title);
        ((TextView) view.findViewById(R.id.android_base_tvDialogContent)).setText(message);
        LinearLayout btns = (LinearLayout) view.findViewById(R.id.android_base_llDialogBtns);
        // Converts 44 dp to pixels, e.g. density 2 gives 88.
        int height = (int) (44 * context.getResources().getDisplayMetrics().density);
        for (Map.Entry<String, View.OnClickListener> button : buttons.entrySet()) {
            TextView tv = button(context, dialog, button, "#1E88E5");
            // Zero width with weight 1 splits the row evenly among all the buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1);
            // Every button after the first gets a 1-pixel gap from its left neighbour.
            if (btns.getChildCount() > 0) {
                lp.leftMargin = 1;
            }
            btns.addView(tv, lp);
        }
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * 一个按钮（或菜单项）：点击时先关闭对话框，再执行它的事件
     */
    static TextView button(Context context, final Dialog dialog, final Map.Entry<String, View.OnClickListener> entry, String color) {
        TextView tv = new TextView(context);
        tv.setText(entry.getKey());
        tv.setTextSize(16);
        // color must be a string that Color.parseColor accepts, such as "#1E88E5".
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener makes the button only close the dialog.
                if (entry.getValue() != null) {
                    entry.getValue().onClick(v);
                }
            }
        });
        return tv;
    }
}
