package com.belvador.cn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import self.androidbase.utils.MD5Encrypt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs' tests run the app's own classes under Robolectric against the backend replacement,
 * started once in-process on a free port that AppConfig's setting is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static Backend backend;
    private static int users;

    @BeforeClass
    public static void startBackend() {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("belvador.server", "http://127.0.0.1:" + backend.port());
        }
    }

    /** Runs the main looper, its clock going on with real time, until cond holds (a cond that throws does not hold yet). */
    public static void waitFor(Callable<Boolean> cond) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Exception last = null;
            try {
                if (cond.call()) {
                    break;
                }
            } catch (Exception e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out", last);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One act sent through the app's ApiClient; returns the payload, or fails with the server's message. */
    public static String api(String act, Object... data) {
        Map<String, Object> param = new HashMap<String, Object>();
        for (int i = 0; i < data.length; i += 2) {
            param.put((String) data[i], data[i + 1]);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", act);
        map.put("data", param);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", "1.0");
        final String[] result = new String[2];
        ApiClient.requestNetHandle(AppContext.getInstance(), AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                result[0] = json;
            }

            @Override
            public void onFailure(String msg) {
                result[1] = msg;
            }
        });
        waitFor(() -> result[0] != null || result[1] != null);
        if (result[1] != null) {
            throw new AssertionError(act + ": " + result[1]);
        }
        return result[0];
    }

    /** The password as the app sends it: the MD5 hex with its last four characters moved to the front. */
    public static String pwd(String plain) {
        String md5 = MD5Encrypt.MD5(plain);
        return md5.substring(md5.length() - 4) + md5.substring(0, md5.length() - 4);
    }

    /** Registers a new user (password and pay password "123456") and signs the app in as that user. */
    public static UserInfo signIn() {
        String phone = String.format("139%08d", ++users + (System.nanoTime() / 1000 % 10000000));
        api("getSMScode", "phone", phone, "type", "1");
        UserInfo user = JSON.parseObject(api("usermag", "phone", phone, "code", backend.smsCode(phone),
                "types", "1", "pwd", pwd("123456")), UserInfo.class);
        user.setUsername(phone);
        AppContext.getInstance().saveUserInfo(user);
        return user;
    }

    public static JSONObject obj(String json) {
        return JSON.parseObject(json);
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(AppContext.getInstance(), cls)).setup().get();
    }

    /** Opens the screen that activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity, Class<T> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return start(expected, intent);
    }

    /** The view with that id in an activity, a dialog or a view. */
    public static View find(Object in, int id) {
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    public static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    /** Row to of a list, bound into a holder that showed row from before, as scrolling reuses holders. */
    @SuppressWarnings("unchecked")
    public static View rebound(RecyclerView list, int from, int to) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(from));
        a.bindViewHolder(h, from);
        a.bindViewHolder(h, to);
        return h.itemView;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
