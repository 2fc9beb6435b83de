// Stand-in for ShareSDK's Platform: a plain sign-in stand-in. authorize() signs in at once as a fixed local
// user of the platform (no network); showUser() then reports that user (user id, nickname) to the listener's
// onComplete on the calling thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb(getName());
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        String name = getName();
        db.put("token", name.toLowerCase() + "-token-0001");
        db.put("userID", name.toLowerCase() + "-user-0001");
        db.put("nickname", name + "用户");
        db.put("icon", "");
    }

    public void showUser(String account) {
        if (db.getToken() == null) {
            authorize();
        }
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", db.getUserId());
            res.put("nickname", db.get("nickname"));
            listener.onComplete(this, ACTION_USER_INFOR, res);
        }
    }
}
