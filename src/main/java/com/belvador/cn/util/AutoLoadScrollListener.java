/*
 * Pauses the given image loader while a RecyclerView settles after a fling, and resumes it on any
 * other scroll state.
 */
package com.belvador.cn.util;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView 快速滑动时暂停加载图片，停下后继续
 */
public class AutoLoadScrollListener extends RecyclerView.OnScrollListener {

    private final ImageLoader imageLoader;

    public AutoLoadScrollListener(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            imageLoader.pause();
        } else {
            // Dragging counts here too, so images keep loading while a finger moves the list.
            imageLoader.resume();
        }
    }
}
