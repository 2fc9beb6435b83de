/*
 * Returns the screen width and height in pixels from the current display metrics, widened from int
 * to float.
 */
package self.androidbase.utils;

import android.content.Context;

/**
 * 屏幕尺寸（像素）
 */
public class DensityUtils {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
