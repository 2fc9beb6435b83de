// Stand-in for ShareSDK's one-key share panel (sharing service; no real SDK here). show() only logs what
// would be shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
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

    public void show(Context context) {
        Log.d("OnekeyShare", "share: " + title + " | " + text + " | " + imageUrl + " | " + url);
    }
}
