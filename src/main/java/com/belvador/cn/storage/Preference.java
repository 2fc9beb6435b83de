/*
 * Reads and writes string and boolean values in the app's private SharedPreferences file named
 * "belvador"; each accessor looks that file up again through get, so callers need only a Context.
 */
package com.belvador.cn.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 */
public class Preference {

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences("belvador", Context.MODE_PRIVATE);
    }

    public static String getStringPreferences(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolPreferences(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void saveBoolPreferences(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
