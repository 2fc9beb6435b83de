/*
 * Routes each launch. When the stored "first_open" flag is true, MainActivity opens; when it is
 * false or never stored, ExplainPage opens. Finishing at once keeps this screen out of the back
 * stack.
 */
package com.belvador.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvador.cn.storage.Preference;

/**
 * 启动页：第一次打开进入用户指南，之后直接进入首页
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean opened = Preference.getBoolPreferences(this, "first_open", false);
        startActivity(new Intent(this, opened ? MainActivity.class : ExplainPage.class));
        finish();
    }
}
