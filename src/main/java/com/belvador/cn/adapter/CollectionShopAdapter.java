/*
 * Binds a list of shop entries to RecyclerView rows, each showing the shop name, its goods count
 * and the prices of up to three goods. Tapping one of the three good images opens
 * ProductDetailsActivity with that good's uid as "goodId". Tapping the row opens ShopsActivity
 * with the shop's id as "shopId". The Context given to the constructor starts those activities.
 * The constructor keeps the caller's list by reference, and both binding and click handlers read
 * it at the moment they run.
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
import com.belvador.cn.activity.ShopsActivity;
import com.belvador.cn.entity.CollectionShopInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectionShopAdapter extends RecyclerView.Adapter<CollectionShopAdapter.ViewHolder> {

    /**
     * The constructor overwrites this with its argument; if that argument is null, getItemCount
     * reports zero rows.
     */
    List<CollectionShopInfo> list = new ArrayList<>();
    Context context;

    public CollectionShopAdapter(Context context, List<CollectionShopInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_shop, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The empty-string prefix makes a null shop name display as the text "null" instead of
        // handing null to setText.
        holder.tv_shopName.setText("" + list.get(position).getShop_name());
        // When goods_num is null, the count text is emptied on this bind.
        if (list.get(position).getGoods_num() != null) {
            // Example: a count of 12 displays as 商品12.
            holder.tv_goodNum.setText("商品" + list.get(position).getGoods_num().getCnt());
        } else {
            holder.tv_goodNum.setText("");
        }
        // A recycled holder drops the last shop's prices and good links; this shop's goods set
        // theirs below.
        holder.tv_good_price.setText("");
        holder.tv_good_price_02.setText("");
        holder.tv_good_price_03.setText("");
        holder.img_01.setOnClickListener(null);
        holder.img_02.setOnClickListener(null);
        holder.img_03.setOnClickListener(null);

        // Only indices 0, 1 and 2 match a branch, so a shop with five goods shows the first three
        // and skips the other two. A null or empty goods list leaves the prices cleared and the
        // images without listeners.
        if (list.get(position).getList() != null && list.get(position).getList().size() > 0) {
            for (int i = 0; i < list.get(position).getList().size(); i++) {

                if (i == 0) {
                    // The index is copied to a final local so the anonymous listener can capture
                    // it. The listener re-reads the list on click, so it uses the data as it is
                    // when tapped.
                    final int finalI = i;
                    holder.img_01.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, ProductDetailsActivity.class)
                                    .putExtra("goodId", list.get(position).getList().get(finalI).getUid()));
                        }
                    });
                    holder.tv_good_price.setText(list.get(position).getList().get(i).getGoods_sale_price());


                } else if (i == 1) {

                    final int finalI = i;
                    holder.img_02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, ProductDetailsActivity.class)
                                    .putExtra("goodId", list.get(position).getList().get(finalI).getUid()));
                        }
                    });
                    holder.tv_good_price_02.setText(list.get(position).getList().get(i).getGoods_sale_price());

                } else if (i == 2) {

                    final int finalI = i;
                    holder.img_03.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, ProductDetailsActivity.class)
                                    .putExtra("goodId", list.get(position).getList().get(finalI).getUid()));
                        }
                    });
                    holder.tv_good_price_03.setText(list.get(position).getList().get(i).getGoods_sale_price());
                }
            }
        }


        // This is set on every bind and replaces the previous shop's listener, so a recycled row
        // opens the shop now bound at this position.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ShopsActivity.class)
                        .putExtra("shopId", list.get(position).getShop_id()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * It looks up each row's views once, when the row is created, so every later bind reuses them
     * without searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_shopName;
        private TextView tv_goodNum;
        private ImageView img_01, img_02, img_03;

        private TextView tv_good_price, tv_good_price_02, tv_good_price_03;

        private LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_shopName = (TextView) itemView.findViewById(R.id.tv_shopName);
            tv_goodNum = (TextView) itemView.findViewById(R.id.tv_goodNum);
            img_01 = (ImageView) itemView.findViewById(R.id.img_01);
            img_02 = (ImageView) itemView.findViewById(R.id.img_02);
            img_03 = (ImageView) itemView.findViewById(R.id.img_03);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_good_price = (TextView) itemView.findViewById(R.id.tv_good_price);
            tv_good_price_02 = (TextView) itemView.findViewById(R.id.tv_good_price_02);
            tv_good_price_03 = (TextView) itemView.findViewById(R.id.tv_good_price_03);
        }
    }

}
