/*
 * Static text checks and formatters for numbers, mobile numbers, money amounts and timestamps
 * given in seconds.
 */
package com.belvador.cn.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNumeric(String str) {
        // Takes an optional minus, digits and an optional fraction: "-3.5" passes, "+3", ".5" and
        // "3." fail.
        return !isEmpty(str) && str.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNum(String str) {
        return str != null && str.matches("1\\d{10}");
    }

    /**
     * 金额保留两位小数
     */
    public static String stringFoamt(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    /**
     * 秒转成日期字符串，0 时返回空串
     */
    public static String formatData(String dataFormat, long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        // Seconds become milliseconds: 86400 gives one day past the epoch, shown in the device
        // time zone.
        return new SimpleDateFormat(dataFormat).format(new Date(timeStamp * 1000));
    }
}
