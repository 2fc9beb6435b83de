/*
 * Builds the request URLs from one base address read at class load. qiandao wraps the user id in
 * an act/data/device/CRC/version envelope, posts it through ApiClient and shows the server's
 * message as a success or error tip.
 */
package com.belvador.cn.http;

import android.content.Context;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.view.Toasts;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口地址等配置。服务器地址取自系统属性 belvador.server，默认是本机上的后台
 */
public class AppConfig {

    /**
     * Read once when the class is initialised, and the URLs below are concatenated at that moment,
     * so assigning server later does not change mainUrl or the others.
     */
    public static String server = System.getProperty("belvador.server", "http://127.0.0.1:18080");
    public static String mainUrl = server + "/api";
    public static String mainUrl_img = server + "/img/";
    public static String junongCardUrl = server + "/junongcard.html";
    public static String device = "android";

    /**
     * 每日签到
     */
    public static void qiandao(final Context context) {
        Map<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("uid", AppContext.getInstance().getUserInfo().getUid());
        map.put("act", "qiandao");
        map.put("data", data);
        map.put("device", device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(context, mainUrl, "签到中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(context, R.drawable.tips_success, msg);
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
    }
}
