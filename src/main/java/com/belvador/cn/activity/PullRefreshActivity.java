/*
 * Wraps a ScrollView in a pull-to-refresh layout whose refresh ends two seconds after it starts.
 */
package com.belvador.cn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.belvador.cn.R;

import self.androidbase.views.SelfPullRefreshLayout01;

public class PullRefreshActivity extends Activity {

    private SelfPullRefreshLayout01 pullRefreshLayout;
    private ScrollView ll_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_aa);
        ll_item = (ScrollView) findViewById(R.id.ll_item);
        pullRefreshLayout = (SelfPullRefreshLayout01) findViewById(R.id.pullRefreshLayout);
        pullRefreshLayout.setOnPullListener(new SelfPullRefreshLayout01.OnPullListener() {

            @Override
            public void startRefresh() {
                // Posts message 0 with a 2000 ms delay, and the handler then calls refreshDone.
                handler.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public boolean isPull(MotionEvent event) {
                // Allows a pull only when the ScrollView is at its top, so a drag in the middle of
                // the content scrolls instead.
                return ll_item.getScrollY() == 0;
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there. Any
     * message it receives ends the refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            pullRefreshLayout.refreshDone();
        }
    };

}
