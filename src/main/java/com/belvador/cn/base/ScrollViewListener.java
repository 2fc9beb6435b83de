/*
 * Callback interface reporting an ObservableScrollView's new and previous scroll offsets.
 */
package com.belvador.cn.base;

import com.belvador.cn.view.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
