/*
 * Binds collected goods to RecyclerView rows showing the name, sale price and market price, with
 * "￥" before each price and no image. The caller's list is held by reference, and each bind
 * attaches a tap listener that passes that row's id to ProductDetailsActivity as "goodId".
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.entity.CollectionGoodInfo;

import java.util.List;

/**
 * The user's collected goods. Tapping one opens its product details (f_uid is the goods id).
 */
public class CollectionGoodAdapter extends RecyclerView.Adapter<CollectionGoodAdapter.ViewHolder> {

    List<CollectionGoodInfo> list;
    Context context;

    public CollectionGoodAdapter(Context context, List<CollectionGoodInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_good, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_goodName.setText("" + list.get(position).getGoods_name());
        // tv_price gets the sale price and tv_price_01 the market price, both printed as returned;
        // for example, a sale price of 59.9 shows "￥59.9".
        holder.tv_price.setText("￥" + list.get(position).getGoods_sale_price());
        holder.tv_price_01.setText("￥" + list.get(position).getGoods_market_price());
        // Rebuilt on each bind so a recycled row opens the goods it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProductDetailsActivity.class)
                        .putExtra("goodId", list.get(position).getF_uid()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row in the constructor.
         */
        TextView tv_goodName, tv_price, tv_price_01;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_goodName = (TextView) itemView.findViewById(R.id.tv_goodName);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_01 = (TextView) itemView.findViewById(R.id.tv_price_01);
        }
    }
}
