/*
 * Loads one page, given by intent extras, into a WebView, with a back row that finishes the
 * activity.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.base.BaseActivity;

/**
 * 网页：显示 "url"，标题取 "title"（系统消息传的是 "tilte"）
 */
public class WebActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        web_view = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        // Falls back only when "title" is null; an empty "title" string is still used as it is.
        tv_title.setText(title != null ? title : getIntent().getStringExtra("tilte"));
        // JavaScript is switched on before loadUrl so the first page's scripts can run.
        web_view.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes link clicks load inside this WebView instead of going to an
        // external browser.
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initEvent() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
