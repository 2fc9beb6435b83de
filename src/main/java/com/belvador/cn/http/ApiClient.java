/*
 * Sends a request map as a JSON POST on a new thread and hands the outcome to a ResultListener on
 * the main thread. requestNetHandle serialises the map with fastjson, may show a progress dialog,
 * calls post off the main thread and parses the reply. The step posted back to the main thread
 * closes the dialog and picks onSuccess or onFailure from the parsed code. The static main-looper
 * Handler is the only shared state.
 */
package com.belvador.cn.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求：把请求 map 以 JSON 提交到 url，返回 {code, msg, data}，code 为 0 表示成功
 */
public class ApiClient {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void requestNetHandle(final Context context, final String url, String loadingText,
                                        final Map<String, Object> params, final ResultListener listener) {
        // Shown only for non-empty loading text and an Activity context, since a dialog needs an
        // Activity window; the final true makes it cancellable, which hides it but does not stop
        // the request.
        final ProgressDialog dialog = StringUtils.isEmpty(loadingText) || !(context instanceof Activity) ? null
                : ProgressDialog.show(context, null, loadingText, true, true);
        final String body = JSON.toJSONString(params);
        L.d("JSON", url + " " + body);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    result = JSON.parseObject(post(url, body));
                } catch (Exception e) {
                    // Any failure, whether connecting, an HTTP error status thrown by
                    // getInputStream, or unparseable text, leaves result null, which the
                    // main-thread step reports as a network failure.
                    L.d("JSON", "request failed: " + e);
                }
                final JSONObject res = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (res == null) {
                            listener.onFailure("网络连接失败，请稍后重试");
                        } else if (res.getIntValue("code") == 0) {
                            Object data = res.get("data");
                            // data reaches the listener as text: null becomes "", a String passes
                            // as is, and an object or array is re-serialised, e.g. {"sum_num":"3"}
                            // arrives as that JSON text.
                            listener.onSuccess(data == null ? "" : data instanceof String ? (String) data
                                    : JSON.toJSONString(data), res.getString("msg"));
                        } else {
                            listener.onFailure(res.getString("msg"));
                        }
                    }
                });
            }
        }).start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return bytes.toString("UTF-8");
    }
}
