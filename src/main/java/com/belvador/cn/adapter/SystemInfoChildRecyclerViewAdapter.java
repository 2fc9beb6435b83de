/*
 * Binds SystemInfo messages into RecyclerView rows and turns a tap on a row into a move to the
 * screen its type names. onCreateViewHolder inflates item_systeminfo, and the ViewHolder looks up
 * its five child views once. onBindViewHolder then fills them from the message at that position
 * and attaches a click listener that captures the message. The list is the caller's, held by
 * reference, and the Context given at construction starts every activity.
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
import com.belvador.cn.activity.MyJNCardActivity;
import com.belvador.cn.activity.LogisticsDescActivity;
import com.belvador.cn.activity.MyCouponActivity;
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.activity.ShopsActivity;
import com.belvador.cn.activity.WebActivity;
import com.belvador.cn.entity.SystemInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoChildRecyclerViewAdapter extends RecyclerView.Adapter<SystemInfoChildRecyclerViewAdapter.ViewHolder> {
    /**
     * The empty list is replaced by the constructor argument; getItemCount treats a null list as
     * empty.
     */
    List<SystemInfo> list = new ArrayList<>();
    Context context;

    public SystemInfoChildRecyclerViewAdapter(List<SystemInfo> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /**
     * Views of one row, found once when the row is inflated, so rebinding a recycled row does no
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        ImageView img_head;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_systeminfo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position is always below getItemCount, so this get is in range while the list is
        // unchanged between count and bind.
        final SystemInfo systemInfo = list.get(position);
        // The image is requested only when a path is set, with the image base URL put in front.
        // Without one, a recycled holder drops the last message's image.
        if (!StringUtils.isEmpty(systemInfo.getImg())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + systemInfo.getImg(), holder.img_head, AppUtils.image_display_options);
        } else {
            holder.img_head.setImageDrawable(null);
        }
        holder.tv_title.setText(systemInfo.getTitle() + "");
        holder.tv_content.setText(systemInfo.getContent() + "");
        // The creation time is parsed as a long and formatted with the pattern yyyy-MM-dd
        // HH:mm:ss; a non-numeric value throws NumberFormatException. When it is empty, the time
        // view is not set in this bind.
        if (!StringUtils.isEmpty(systemInfo.getCreated_dt())) {
            String result = StringUtils.formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(systemInfo.getCreated_dt()));
            holder.tv_time.setText(result + "");
        }
        // A new listener is set on every bind, replacing the one from the row's earlier message,
        // and it captures systemInfo, so a tap acts on the message bound last.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types is compared as a string. 1 opens the shop and 2 the product, both keyed by
                // mag_id; 3 opens mag_id as a web URL together with the title; 4 to 6 open the
                // coupon, card and logistics screens with no extras. Any other value, or null,
                // does nothing.
                if ("1".equals(systemInfo.getTypes())) {
                    context.startActivity(new Intent(context, ShopsActivity.class).putExtra("shopId", systemInfo.getMag_id()));
                } else if ("2".equals(systemInfo.getTypes())) {
                    context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("goodId", systemInfo.getMag_id()));
                } else if ("3".equals(systemInfo.getTypes())) {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("url", systemInfo.getMag_id()).putExtra("tilte",systemInfo.getTitle()));
                } else if ("4".equals(systemInfo.getTypes())) {
                    context.startActivity(new Intent(context, MyCouponActivity.class));
                } else if ("5".equals(systemInfo.getTypes())) {
                    context.startActivity(new Intent(context, MyJNCardActivity.class));
                } else if ("6".equals(systemInfo.getTypes())) {
                    context.startActivity(new Intent(context, LogisticsDescActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }


}
