/*
 * Applies the list-view scroll behavior to grids unchanged; both constructors only forward to the
 * parent, and the handler stays optional.
 */
package com.belvador.cn.util;

import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * GridView 用的同一个监听：快速滑动时暂停加载图片；给了 handler 时，停在最底部就发消息加载更多
 */
public class AutoLoadScrollListener_Gridview extends AutoLoadScrollListener_Listview {

    public AutoLoadScrollListener_Gridview(ImageLoader imageLoader) {
        super(imageLoader);
    }

    public AutoLoadScrollListener_Gridview(ImageLoader imageLoader, Handler handler) {
        super(imageLoader, handler);
    }
}
