/*
 * A row for one goods category. It inflates item_goodtype, shows the category name from the given
 * SPInfo, and when the row is tapped it opens ProductListActivity with the shop id and the
 * category id as extras.
 */
package com.belvador.cn.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.ProductListActivity;
import com.belvador.cn.entity.SPInfo;

public class itemGoodType extends FrameLayout {

    RelativeLayout rl_item;
    TextView tv_goodtypename;
    SPInfo spInfo;
    private String shopId;

    public itemGoodType(Context context, final SPInfo spInfo, final String shopId) {
        super(context);
        this.spInfo=spInfo;
        this.shopId=shopId;
        LayoutInflater.from(context).inflate(R.layout.item_goodtype, this);
        tv_goodtypename=findViewById(R.id.tv_goodtypename);
        rl_item=findViewById(R.id.rl_item);

        // Concatenating with "" turns whatever getShop_ty_name returns into a String before
        // setText.
        tv_goodtypename.setText(""+spInfo.getShop_ty_name());

        rl_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving activity must read the keys "spid" and "goodTypeId". The values
                // are the constructor arguments captured by this listener.
                context.startActivity(new Intent(context, ProductListActivity.class)
                                        .putExtra("spid",shopId)
                                        .putExtra("goodTypeId",spInfo.getShop_ty_id())
                );

            }
        });
    }
}
