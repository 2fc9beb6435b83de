/*
 * A ViewPager measured at an exact height that is never lower than the value
 * DensityUtils.getHeightInPx gives for its context. setHeight stores a requested height, and
 * onMeasure raises it to that floor. The incoming height spec is replaced by an EXACTLY spec.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belvador.cn.util.L;

import self.androidbase.utils.DensityUtils;

public class MyViewPage extends ViewPager {
    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    int height = 0;
    public void setHeight(int h){
        height = h;
        L.d("NIU", "h:" + h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        L.d("NIU", "widthMeasureSpec:" + widthMeasureSpec + "----heightMeasureSpec:" + heightMeasureSpec + "----" + getChildCount());
        // Example: after setHeight(500) with a floor of 1920, the pager measures at 1920, and the
        // raised value stays in height for later passes.
        if (height< (int) DensityUtils.getHeightInPx(getContext())){
            height = (int) DensityUtils.getHeightInPx(getContext());
        }
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
