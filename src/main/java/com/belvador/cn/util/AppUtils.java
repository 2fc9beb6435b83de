/*
 * Shared helpers: one image display setup for list pictures, a one-step share panel, and a JPEG
 * file writer.
 */
package com.belvador.cn.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.belvador.cn.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.FileOutputStream;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

public class AppUtils {

    /**
     * 列表图片的显示设置：加载中和加载失败时显示默认图
     */
    public static DisplayImageOptions image_display_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_def_tupian).showImageForEmptyUri(R.drawable.img_def_tupian)
            .showImageOnFail(R.drawable.img_def_tupian).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 分享
     */
    public static void showShare(Context context, String title, String text, String imageUrl, String url) {
        // The share SDK is set up on every call, before the panel is built with the given title,
        // text, image and link and then shown.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        oks.show(context);
    }

    public static void saveBitmapToPath(Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Writes JPEG at quality 90 on a 0 to 100 scale. An exception from opening, writing or
            // closing is caught and printed, and the method returns normally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
