/*
 * Every callback does nothing, so an animation given a plain instance behaves as if it had no
 * listener.
 */
package com.belvador.cn.listener;

import android.view.animation.Animation;

/**
 * 动画监听，子类只覆盖需要的方法
 */
public class MyAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
