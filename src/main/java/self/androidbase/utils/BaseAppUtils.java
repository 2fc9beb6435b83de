/*
 * Returns the app's label, as loaded through the package manager, as a String.
 */
package self.androidbase.utils;

import android.content.Context;

public class BaseAppUtils {

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
