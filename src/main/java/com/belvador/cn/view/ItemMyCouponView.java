/*
 * Builds one row for the user's own coupon: shop name, discount as a whole number, coupon name,
 * the minimum spend and, when an end date is present, its expiry time formatted from a Unix
 * timestamp in seconds.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.MyCouponInfo;
import com.belvador.cn.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemMyCouponView extends FrameLayout{
    TextView tv_shopname;
    TextView tv_price;
    TextView tv_01;
    TextView tv_02;
    TextView tv_coupon_name;
    TextView tv_time;
    public ItemMyCouponView(Context context, MyCouponInfo myCouponInfo) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_mycoupon, this);
        tv_shopname=(TextView) findViewById(R.id.tv_shopname);
        tv_price=(TextView)findViewById(R.id.tv_price);
        tv_01=(TextView)findViewById(R.id.tv_01);
        tv_02=(TextView)findViewById(R.id.tv_02);
        tv_coupon_name=(TextView)findViewById(R.id.tv_coupon_name);
        tv_time=(TextView)findViewById(R.id.tv_time);

        tv_shopname.setText(""+myCouponInfo.getShop_name());
        // The discount string is parsed and cut to an int, so "9.9" shows as 9; a null or
        // non-numeric value throws here.
        tv_price.setText(""+(int) Double.parseDouble(myCouponInfo.getDiscount()));
        tv_coupon_name.setText("优惠券名称:"+myCouponInfo.getName());
        tv_01.setText("满"+myCouponInfo.getPrice_lbound()+"使用");
        // The end date must be a numeric string of seconds; an empty value leaves the time view as
        // the layout has it.
        if (!StringUtils.isEmpty(myCouponInfo.getEnd_date())){
            String end_date=formatData("yyyy-MM-dd HH:mm:ss",Long.parseLong(myCouponInfo.getEnd_date()));
            tv_time.setText("过期时间:"+end_date);
        }

    }

    /**
     * timeStamp is in seconds and is multiplied by 1000 for Date, which takes milliseconds; 0
     * returns an empty string instead of a formatted time. The pattern is applied in the device's
     * default time zone.
     */
    public String formatData(String dataFormat, long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        //  秒
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        return sdf.format(new Date(timeStamp*1000));
    }
}
