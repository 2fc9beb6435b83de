/*
 * A row for one product inside an order card, built on the same layout_order_goods layout as
 * itemOrderDesGood. It shows that product's image, name, purchase price and purchase count. The
 * tap handler opens OrderDesActivity for the whole order, so each row carries the order-level
 * values passed to its constructor. Any row of an order leads to the same order-details screen.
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
import com.belvador.cn.activity.OrderDesActivity;
import com.belvador.cn.entity.OrderGoodInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class itemOrderGoodsView extends FrameLayout {

    LinearLayout ll_item;
    ImageView img_head;
    TextView tv_goodName,tv_good_price,tv_goodnum;


    /**
     * Only orderGoodInfo is displayed. The other arguments are captured as finals and forwarded
     * unchanged as extras.
     */
    public itemOrderGoodsView(Context context, final OrderGoodInfo orderGoodInfo, final String psfs_id, final String orderSn,
                              final String orderId, final int viewTag , final List<OrderGoodInfo> goods,final String isplId) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_order_goods, this);
        img_head=(ImageView)findViewById(R.id.img_head);
        ll_item=(LinearLayout)findViewById(R.id.ll_item);
        tv_good_price=findViewById(R.id.tv_good_price);
        tv_goodName=findViewById(R.id.tv_goodName);
        tv_goodnum=findViewById(R.id.tv_goodnum);

        // Same image rule as itemOrderDesGood: load only when goods_file1 is non-empty, prefixed
        // with AppConfig.mainUrl_img.
        if(!StringUtils.isEmpty(orderGoodInfo.getGoods_file1())){
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+orderGoodInfo.getGoods_file1(), img_head, AppUtils.image_display_options);
        }
        tv_goodName.setText(""+orderGoodInfo.getGoods_name());
        tv_good_price.setText("￥"+orderGoodInfo.getBuy_price());
        // Quantity is shown with an "x" prefix, for example a buy_number of 2 shows "x2".
        tv_goodnum.setText("x"+orderGoodInfo.getBuy_number());

        ll_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys differ from the parameter names ("ordersn", "ispl_id"), and
                // OrderDesActivity must read them exactly. The goods list is passed through the
                // Serializable overload, which needs both the runtime List class and OrderGoodInfo
                // to be serializable.
                getContext().startActivity(new Intent(getContext(), OrderDesActivity.class)
                                            .putExtra("psfs_id",psfs_id)
                                            .putExtra("orderId",orderId)
                                            .putExtra("viewTag",viewTag)
                                            .putExtra("goods",(Serializable)goods)
                                            .putExtra("ispl_id",isplId)
                                            .putExtra("ordersn",orderSn)

                );
            }
        });
    }


}
