/*
 * Shows a short toast at screen centre with the message, adding an icon image before it when one
 * is given.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 带图标的提示，icon 为 0 时不显示图标
 */
public class Toasts {

    public static void showTips(Context context, int icon, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Index 0 in addView puts the icon ahead of the text; if the toast view is not a
        // LinearLayout, only the text shows.
        if (icon != 0 && toast.getView() instanceof LinearLayout) {
            ImageView img = new ImageView(context);
            img.setImageResource(icon);
            ((LinearLayout) toast.getView()).addView(img, 0);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
