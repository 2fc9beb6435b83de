/*
 * Keeps process-wide state in the Application object. It holds the signed-in user in memory and
 * mirrors it to a Java-serialized file in the app's files directory. It also offers version,
 * network and gallery helpers and one shared title-bar popup. onCreate must have run before
 * getInstance or the user methods are used, and a popup must be built by one of the initPopWindow
 * methods before showPop.
 */
package com.belvador.cn.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;
import android.view.View;

import com.belvador.cn.activity.LoginActivity;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.titleMenu.ActionItem;
import com.belvador.cn.titleMenu.TitlePopup;
import com.belvador.cn.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 全局 Application：保存登录用户、版本信息、网络判断和标题栏弹出菜单
 */
public class AppContext extends Application {

    private static final String USER_FILE = "user_info";
    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static AppContext instance;
    private UserInfo userInfo;
    private TitlePopup titlePopup;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Sets up the shared ImageLoader, with default settings, that the adapters use for images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        try {
            // Restores the user saved by saveUserInfo. Any failure, such as no file on first
            // start, leaves a new empty UserInfo in its place.
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(getFilesDir(), USER_FILE)));
            userInfo = (UserInfo) in.readObject();
            in.close();
        } catch (Exception e) {
            userInfo = new UserInfo();
        }
    }

    /**
     * 当前登录的用户，没有登录时是一个空的 UserInfo
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo info) {
        // Memory is updated before the write, so a failed write is only logged and the new user
        // still holds for this process.
        userInfo = info;
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getFilesDir(), USER_FILE)));
            out.writeObject(info);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cleanUserInfo() {
        // Both memory and the file are reset, so the next start also begins with an empty user.
        userInfo = new UserInfo();
        new File(getFilesDir(), USER_FILE).delete();
    }

    public boolean checkUser() {
        // Counts as signed in only when StringUtils.isEmpty reports the stored uid as not empty.
        return !StringUtils.isEmpty(userInfo.getUid());
    }

    /**
     * 没有登录时打开登录页
     */
    public boolean checkUser(Context context) {
        // The activity is started from the caller's context, and false tells the caller to stop
        // its own action.
        if (checkUser()) {
            return true;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to a blank PackageInfo, whose versionName is null, so getVersionName can
            // return null.
            return new PackageInfo();
        }
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public boolean isNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Returns false when there is no active network, and also when one exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    public void saveImageToGallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "belvador", null);
    }

    /**
     * Each call replaces the previous popup with a new one holding the given titles in order,
     * together with the given click listener.
     */
    private void initPop(TitlePopup.OnItemOnClickListener listener, String... titles) {
        titlePopup = new TitlePopup(this);
        for (String title : titles) {
            titlePopup.addAction(new ActionItem(title));
        }
        titlePopup.setItemOnClickListener(listener);
    }

    public void initPopWindow(TitlePopup.OnItemOnClickListener listener) {
        initPop(listener, "消息", "首页", "客服热线", "意见反馈");
    }

    public void initPopWindow01(TitlePopup.OnItemOnClickListener listener) {
        initPop(listener, "消息", "首页", "客服热线");
    }

    public void initPopWindowHelp(TitlePopup.OnItemOnClickListener listener) {
        initPop(listener, "聚农卡说明");
    }

    public void showPop(View anchor) {
        // Needs one of the initPopWindow methods to have run first.
        titlePopup.showAsDropDown(anchor);
    }
}
