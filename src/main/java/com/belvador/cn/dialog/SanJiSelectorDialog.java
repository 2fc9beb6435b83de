/*
 * Builds a province, city and district picker from three wheels over one parsed JSON array. The
 * constructor parses the asset, fills the province wheel and calls update, which refills the lower
 * wheels from the current indexes. Wheel listeners route every change, every scroll end and every
 * tap back to update, holding it off while a wheel is still rolling. The confirm button reads the
 * three current names back out of the same array.
 */
package com.belvador.cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvador.cn.R;
import com.belvador.cn.SanJiSelect.ArrayWheelAdapter;
import com.belvador.cn.SanJiSelect.OnWheelChangedListener;
import com.belvador.cn.SanJiSelect.OnWheelClickedListener;
import com.belvador.cn.SanJiSelect.OnWheelScrollListener;
import com.belvador.cn.SanJiSelect.WheelView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bottom sheet picking a province, city and district from assets/sanji.json
 * ([{name, city:[{name, area:[district names]}]}]). The city and district wheels follow the wheel
 * above them once it stops. Confirming sends the "showName" broadcast with the joined name and
 * sheng, shi, xian.
 */
public class SanJiSelectorDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener,
        OnWheelScrollListener, OnWheelClickedListener {
    private WheelView wv_sheng, wv_shi, wv_xian;
    private JSONArray provinces;
    /**
     * True between a wheel's scroll start and finish; one flag serves all three wheels.
     */
    private boolean scrolling;
    /** The province whose cities, and the city whose districts, the wheels show. */
    private int shengShown = -1, shiShown = -1;

    public SanJiSelectorDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_sanji_selector);
        // Anchors the sheet to the bottom edge at full screen width, with its height fitted to the
        // content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The whole file is parsed once per dialog; a missing asset makes the constructor throw
        // the IllegalStateException from readAsset.
        provinces = JSON.parseArray(readAsset(context, "sanji.json"));
        wv_sheng = (WheelView) findViewById(R.id.wv_sheng);
        wv_shi = (WheelView) findViewById(R.id.wv_shi);
        wv_xian = (WheelView) findViewById(R.id.wv_xian);
        // Each wheel shows five rows, and this dialog receives changes, scroll starts and ends,
        // and taps from all three.
        for (WheelView wheel : new WheelView[]{wv_sheng, wv_shi, wv_xian}) {
            wheel.setVisibleItems(5);
            wheel.addChangingListener(this);
            wheel.addScrollingListener(this);
            wheel.addClickingListener(this);
        }
        wv_sheng.setViewAdapter(new ArrayWheelAdapter<String>(context, names(provinces)));
        // Both shown indexes start at -1, so this first call always fills the city and district
        // wheels for the current choices.
        update();
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoding once, after every chunk is joined, keeps multi-byte UTF-8 characters that
            // straddle chunk borders intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("assets/" + name + " is missing", e);
        }
    }

    /**
     * The "name" of each object in the array, or the entry itself when it is plain text.
     */
    private static String[] names(JSONArray array) {
        String[] names = new String[array.size()];
        for (int i = 0; i < names.length; i++) {
            Object entry = array.get(i);
            // Provinces and cities are objects and give their "name"; districts are plain strings
            // and are used as they are. For example, {"name":"A"} gives "A".
            names[i] = entry instanceof JSONObject ? ((JSONObject) entry).getString("name") : String.valueOf(entry);
        }
        return names;
    }

    private JSONArray cities() {
        // Uses the province wheel's current index, so it follows whatever that wheel shows now.
        return provinces.getJSONObject(wv_sheng.getCurrentItem()).getJSONArray("city");
    }

    private JSONArray areas() {
        // Depends on the current indexes of both upper wheels.
        return cities().getJSONObject(wv_shi.getCurrentItem()).getJSONArray("area");
    }

    /**
     * Refills the city and district wheels when the province or city above them has changed.
     */
    private void update() {
        if (shengShown != wv_sheng.getCurrentItem()) {
            shengShown = wv_sheng.getCurrentItem();
            wv_shi.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), names(cities())));
            // Setting -1 makes the next check refill the districts even when the city index stays
            // the same, for example city 0 of the old province and city 0 of the new one.
            shiShown = -1;
        }
        // Skips the rebuild when only the district wheel moved.
        if (shiShown != wv_shi.getCurrentItem()) {
            shiShown = wv_shi.getCurrentItem();
            wv_xian.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), names(areas())));
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // While a wheel rolls, the ones below it wait until it stops.
        if (!scrolling) {
            update();
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        scrolling = true;
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        scrolling = false;
        // Catches up once with the final position of the wheel that just stopped.
        update();
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // A tap scrolls the tapped wheel to that row, with animation.
        wheel.setCurrentItem(itemIndex, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Each name is read from the array at its wheel's current index.
                String sheng = names(provinces)[wv_sheng.getCurrentItem()];
                String shi = names(cities())[wv_shi.getCurrentItem()];
                String xian = names(areas())[wv_xian.getCurrentItem()];
                // Receivers registered for "showName" get the joined name, for example "A"+"B"+"C"
                // as "ABC", and each part on its own.
                getContext().sendBroadcast(new Intent("showName").putExtra("name", sheng + shi + xian)
                        .putExtra("sheng", sheng).putExtra("shi", shi).putExtra("xian", xian));
                dismiss();
                break;
            default:
                break;
        }
    }
}
