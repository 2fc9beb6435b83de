/*
 * Gives each subclass three setup hooks to implement and makes the activity itself the click
 * listener that its views register.
 */
package com.belvador.cn.base;

import android.app.Activity;
import android.view.View;

/**
 * 所有页面的基类：子类在 onCreate 里依次调用 initView、initData、initEvent
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();
}
