/*
 * Binds goods to RecyclerView rows showing an image, a name and a price. Each bind loads the image
 * through the shared ImageLoader and attaches a fresh tap listener that sends that row's shop_id
 * to ProductDetailsActivity as "goodId".
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * "Guess you like" goods. Tapping one opens its product details. The caller's list is kept by
 * reference, so the caller changes it in place and notifies.
 */
public class CaiYouLikeAdapter extends RecyclerView.Adapter<CaiYouLikeAdapter.ViewHolder> {

    List<GoodInfo> list;
    Context context;

    public CaiYouLikeAdapter(Context context, List<GoodInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cai_you_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The stored shop_img is a path appended to mainUrl_img; the display options are the
        // shared ones from AppUtils.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), holder.iv_good, AppUtils.image_display_options);
        // Prefixing "" turns any value into text, so a null name shows as "null".
        holder.tv_goodName.setText("" + list.get(position).getShop_name());
        holder.tv_price.setText("￥" + list.get(position).getShop_price());
        // The listener is re-created on every bind, so a recycled row opens the goods it currently
        // shows; the id is read from the list at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProductDetailsActivity.class)
                        .putExtra("goodId", list.get(position).getShop_id()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_good;
        TextView tv_goodName, tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
            tv_goodName = (TextView) itemView.findViewById(R.id.tv_goodName);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
