/*
 * Shows goods in a RecyclerView. Each row has an image, a name, two prices and a hit count.
 * Tapping a row opens ProductDetailsActivity with that good's shop id under "goodId".
 * onBindViewHolder reads every value from the GoodInfo at its position.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JNSupermarketGoodListAdapter extends RecyclerView.Adapter<JNSupermarketGoodListAdapter.ViewHolder> {
    Context context;
    List<GoodInfo> list = new ArrayList<GoodInfo>();

    public JNSupermarketGoodListAdapter(Context context, List<GoodInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopview01, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Resets the image to the placeholder before the asynchronous load, so a recycled row does
        // not keep the previous good's picture while the new one loads.
        holder.img_head.setImageResource(R.drawable.img_def_tupian);
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getShop_img(),holder.img_head, AppUtils.image_display_options);
        // Appending "" makes a null name display as "null".
        holder.tv_goodName.setText(list.get(position).getShop_name()+"");
        // tv_price_01 gets shop_price and tv_price_02 gets shop_mprice, each after a ￥ sign.
        holder.tv_price_01.setText("￥" + list.get(position).getShop_price());
        holder.tv_price_02.setText("￥" + list.get(position).getShop_mprice());
        // The hit count goes inside parentheses before the label, so a count of 12 renders as
        // "(12人关注)".
        holder.tv_guanzhu.setText("(" + list.get(position).getShop_hit() + "人关注)");
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the id sent is the one for the
                // good shown at that time.
                context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("goodId", list.get(position).getShop_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title_01;
        ImageView img_head;
        TextView tv_goodName;
        TextView tv_price_01;
        TextView tv_price_02;
        TextView tv_guanzhu;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title_01 = (TextView) itemView.findViewById(R.id.tv_title_01);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_goodName = (TextView) itemView.findViewById(R.id.tv_goodName);
            tv_price_01 = (TextView) itemView.findViewById(R.id.tv_price_01);
            tv_price_02 = (TextView) itemView.findViewById(R.id.tv_price_02);
            tv_guanzhu = (TextView) itemView.findViewById(R.id.tv_guanzhu);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }

    }
}
