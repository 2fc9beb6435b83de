// Stand-in for ShareSDK's PlatformDb: the signed-in user's data kept by a platform (sign-in stand-in).
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final String platformName;
    private final HashMap<String, String> values = new HashMap<>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getToken() {
        return values.get("token");
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getPlatformNname() {
        return platformName;
    }
}
