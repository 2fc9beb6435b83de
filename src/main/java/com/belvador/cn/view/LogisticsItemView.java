/*
 * Builds one row of a logistics trace from a WuLiuChildInfo, showing its getContext text as the
 * title and its getFtime value as the time; the caller passes the row's position.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.WuLiuChildInfo;

public class LogisticsItemView extends FrameLayout {

    TextView tv_title,tv_time;

    public LogisticsItemView(Context context, WuLiuChildInfo wuLiuChildInfo,int position ) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_logistics, this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);


        // Concatenating with "" turns a null value into the text "null" instead of passing null to
        // setText.
        tv_title.setText(""+wuLiuChildInfo.getContext());
        tv_time.setText(""+wuLiuChildInfo.getFtime());
        // Only the row at position 0 gets the main_menu_pre color on both texts, which sets it
        // apart from the rows below it.
        if (position ==0){
            tv_title.setTextColor(getResources().getColor(R.color.main_menu_pre));
            tv_time.setTextColor(getResources().getColor(R.color.main_menu_pre));
        }
    }
}
