/*
 * Inflates layout_shopsview03 and exposes the height of its MyListView. getInstance returns the
 * static shopsView03 when it is set, otherwise a new view.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belvador.cn.R;
import com.belvador.cn.adapter.ShopsView03Adapter;

public class ShopsView03 extends FrameLayout {
    static ShopsView03 shopsView03;
    private MyListView lv_01;
    private ShopsView03Adapter shopsView03Adapter;
    public static ShopsView03 getInstance(Context context) {
        return shopsView03 == null ? new ShopsView03(context) : shopsView03;
    }

    public ShopsView03(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_shopsview03, this);
        lv_01 = (MyListView) findViewById(R.id.lv_01);
    }
    public int getListHeight(){
        // The height is 0 until the list has been laid out.
        return lv_01.getHeight();
    }
}
