/*
 * Builds one goods row for an order-confirmation screen from a single ConfirmOrderInfo: it
 * inflates the item layout, loads the product image from AppConfig.mainUrl_img plus the item's
 * image path, and shows the unit price after a ￥ sign, the quantity after an "x" and the product
 * name.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.ConfirmOrderInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemConfirmOrderGoodView extends FrameLayout {
    private TextView tv_price;
    private TextView tv_num;
    private TextView tv_title;
    private ImageView img_head;

    public ItemConfirmOrderGoodView(Context context, ConfirmOrderInfo confirmOrderInfo) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_zi_confrim_order, this);

        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_head = (ImageView) findViewById(R.id.img_head);
        //商品图片
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+confirmOrderInfo.getSp_img(), img_head, AppUtils.image_display_options);
        tv_price.setText("￥"+confirmOrderInfo.getSp_danjia());
        tv_num.setText("x"+confirmOrderInfo.getSp_num());
        // String concatenation turns a null name into the text "null" instead of throwing.
        tv_title.setText(""+confirmOrderInfo.getSp_name());
    }
}
