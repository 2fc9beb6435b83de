/*
 * A row for one product in an order's details. It fills the shared layout_order_goods layout from
 * a GoodInfo: the image, name, unit price and quantity. Tapping the row opens
 * ProductDetailsActivity for that product.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class itemOrderDesGood extends FrameLayout {

    LinearLayout ll_item;
    ImageView img_head;
    TextView tv_goodName,tv_good_price,tv_goodnum;


    public itemOrderDesGood(Context context, final GoodInfo orderGoodInfo) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_order_goods, this);
        img_head=(ImageView)findViewById(R.id.img_head);
        ll_item=(LinearLayout)findViewById(R.id.ll_item);
        tv_good_price=findViewById(R.id.tv_good_price);
        tv_goodName=findViewById(R.id.tv_goodName);
        tv_goodnum=findViewById(R.id.tv_goodnum);

        // The image is requested only when a path is present. Its URL is AppConfig.mainUrl_img
        // followed by the stored relative path. Otherwise the ImageView keeps whatever the layout
        // gives it.
        if(!StringUtils.isEmpty(orderGoodInfo.getShop_img())){
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+orderGoodInfo.getShop_img(), img_head, AppUtils.image_display_options);
        }
        tv_goodName.setText(""+orderGoodInfo.getShop_name());
        // The price gets a yuan sign in front and the quantity an "x", so a count of 3 shows as
        // "x3".
        tv_good_price.setText("￥"+orderGoodInfo.getShop_danjia());
        tv_goodnum.setText("x"+orderGoodInfo.getShop_num());

        ll_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product is identified to the detail screen by its shop_id under the key
                // "goodId".
                getContext().startActivity(new Intent(getContext(), ProductDetailsActivity.class).putExtra("goodId",orderGoodInfo.getShop_id()));
            }
        });
    }


}
