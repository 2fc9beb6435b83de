/*
 * Writes a debug log line; a null message logs as "null".
 */
package com.belvador.cn.util;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
