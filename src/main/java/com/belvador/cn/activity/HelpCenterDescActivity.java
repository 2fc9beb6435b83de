/*
 * Shows a title and body text on a plain page with a back button. onCreate binds the views before
 * initData runs, so any subclass that overrides initData can call show with fixed text. By default
 * the text comes from the "title" and "desc" intent extras, and a missing extra gives null.
 */
package com.belvador.cn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.base.BaseActivity;

/**
 * 帮助详情：显示 "title" 和 "desc"
 */
public class HelpCenterDescActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_text_page);
        initView();
        initEvent();
        // Must come after initView, since show writes to the views it binds.
        initData();
    }

    @Override
    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        show(getIntent().getStringExtra("title"), getIntent().getStringExtra("desc"));
    }

    /**
     * 关于我们、联系我们、积分规则也用这个页面显示各自的文字
     */
    protected void show(String title, String content) {
        tv_title.setText(title);
        tv_content.setText(content);
    }

    @Override
    public void initEvent() {
        // The back bar closes the page; onClick acts on no other id.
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
