/*
 * Camera scanner screen built on CaptureActivity: binds the viewfinder and preview surface through
 * init, then a result callback handles each decoded string by opening a product or shop page. Text
 * containing "product" is read as a product id taken from between its first two dashes. Otherwise,
 * text containing "index" is read as a shop id taken from after the first dash up to the last dot.
 * Two flash controls share one handler that toggles the flash and swaps the icon, and tag records
 * which icon is showing.
 */
package com.belvador.cn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvador.cn.R;
import com.belvador.cn.util.L;
import com.belvador.cn.util.StringUtils;
import com.zxing.activity.CaptureActivity;
import com.zxing.camera.CameraManager;
import com.zxing.view.ZViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class ScannerActivity extends CaptureActivity implements View.OnClickListener {
    LinearLayout ll_back, ll_kiadeng;
    TextView tv_title, tv_kaideng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scanner);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_kaideng = (TextView) findViewById(R.id.tv_kaideng);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_kaideng.setOnClickListener(this);
        img_turn = (ImageView) findViewById(R.id.img_turn);
        ll_kiadeng = (LinearLayout) findViewById(R.id.ll_kiadeng);
        ll_kiadeng.setOnClickListener(this);
        // init gets the viewfinder and preview views only after setContentView, because
        // findViewById needs the inflated layout.
        init(
                (ZViewfinderView) findViewById(R.id.viewfinder_view),
                (SurfaceView) findViewById(R.id.preview_view)
        );
        CameraManager.get().setFramingRect(null);
        setOnScannerResult(new OnScannerResult() {
            @Override
            public void result(String content) {
                // An empty result shows a toast and closes the scanner.
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(ScannerActivity.this, "获取不到二维码内容!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    String id = "";
                    List<Integer> list = new ArrayList<>();
                    L.d("NIU", content);
                    if (!StringUtils.isEmpty(content)) {
                        if (content.contains("product")) {
                            // Collects every distinct value of indexOf("-", i): the dash positions
                            // in ascending order, plus -1 once when characters follow the last
                            // dash or there is no dash.
                            for (int i = 0; i < content.length(); i++) {
                                if (!list.contains(content.indexOf("-", i))) {
                                    list.add(content.indexOf("-", i));
                                }
                            }
                            L.d("NIU", list.toString());
                            if (null != list && list.size() > 2) {
                                // Trace for "product-88-1.html": dashes at 7 and 10, so list is
                                // [7, 10, -1] with size 3, and id is substring(8, 10) = "88".
                                id = content.substring(list.get(0) + 1, list.get(1));
                            }
                            // When no id is found, nothing happens and the scanner stays on
                            // screen.
                            if (!StringUtils.isEmpty(id)) {
                                finish();
                                startActivity(new Intent(ScannerActivity.this, ProductDetailsActivity.class).putExtra("goodId", id));
                            }
                        } else if (content.contains("index")) {
                            for (int i = 0; i < content.length(); i++) {
                                if (!list.contains(content.indexOf("-", i))) {
                                    list.add(content.indexOf("-", i));
                                }
                            }
                            L.d("NIU", list.toString());
                            if (null != list && list.size() > 1 && content.lastIndexOf(".") > list.get(0)) {
                                // Trace for "index-25.html": list is [5, -1], the last dot is at
                                // 8, and id is substring(6, 8) = "25".
                                id = content.substring(list.get(0) + 1, content.lastIndexOf("."));
                            }
                            if (!StringUtils.isEmpty(id)) {
                                finish();
                                startActivity(new Intent(ScannerActivity.this, ShopsActivity.class).putExtra("shopId", id));
                            }
                        }
                    }
                }
            }
        });
        tv_title.setText("二维码/条形码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_kiadeng:
            case R.id.tv_kaideng:
                // Both branches make the same flashHandler() call; only tag and the icon differ
                // between them.
                if (tag == 0) {
                    tag = 1;
                    CameraManager.get().flashHandler();
                    img_turn.setImageResource(R.drawable.turn_off);
                } else {
                    tag = 0;
                    CameraManager.get().flashHandler();
                    img_turn.setImageResource(R.drawable.turn_on);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flash icon, assigned in onCreate before any click can reach onClick.
     */
    ImageView img_turn;

    /**
     * Icon state for the flash button: 1 after a click has set turn_off, 0 after one has set
     * turn_on; it starts at 0 while the layout's own icon shows.
     */
    int tag = 0;
}
