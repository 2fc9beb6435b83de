// Stand-in for ShareSDK's one-key share panel (sharing service; no real SDK here). show() opens a plain
// share sheet that shows what would be shared (title, text, link) and shares nowhere; "复制链接" puts the
// link on the clipboard.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class OnekeyShare {

    private String title, text, imageUrl, url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(final Context context) {
        Log.d("OnekeyShare", "share: " + title + " | " + text + " | " + imageUrl + " | " + url);
        new AlertDialog.Builder(context).setTitle(title).setMessage(text + "\n" + url)
                .setPositiveButton("复制链接", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText(title, url));
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
