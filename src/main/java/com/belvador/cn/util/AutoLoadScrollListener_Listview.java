/*
 * Extends the image library's pause-on-scroll listener so loads pause only during flings, and adds
 * an optional signal when the list rests at its end.
 */
package com.belvador.cn.util;

import android.os.Handler;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * ListView 快速滑动时暂停加载图片；给了 handler 时，停在最底部就发消息加载更多
 */
public class AutoLoadScrollListener_Listview extends PauseOnScrollListener {

    private final Handler handler;

    public AutoLoadScrollListener_Listview(ImageLoader imageLoader) {
        this(imageLoader, null);
    }

    public AutoLoadScrollListener_Listview(ImageLoader imageLoader, Handler handler) {
        // false then true keeps loading while the user drags and pauses it during a fling.
        super(imageLoader, false, true);
        this.handler = handler;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // An empty message with what 0 is sent once the list rests with its last item visible. An
        // empty list never sends it.
        if (handler != null && scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            handler.sendEmptyMessage(0);
        }
    }
}
