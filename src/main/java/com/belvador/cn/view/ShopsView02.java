package com.belvador.cn.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Middle page of the shop's pager. The "all goods" grid it stands for lives in the shop screen's
 * own layout, so this page holds nothing itself.
 */
public class ShopsView02 extends FrameLayout {
    static ShopsView02 shopsView02;

    /**
     * Returns the stored instance when set, otherwise a new view.
     */
    public static ShopsView02 getInstance(Context context) {
        return shopsView02 == null ? new ShopsView02(context) : shopsView02;
    }

    public ShopsView02(Context context) {
        super(context);
    }
}
