/*
 * Renders coupons with their value and validity period inside a dialog. Choosing one hands the
 * choice back through a "getPrice" broadcast and closes that dialog.
 */
package com.belvador.cn.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.CouponInfo;

import java.util.ArrayList;
import java.util.List;

//店铺优惠券列表
public class ShopDiscountAdapter extends RecyclerView.Adapter<ShopDiscountAdapter.ViewHolder> {
    List<CouponInfo> list = new ArrayList<CouponInfo>();
    Context context;
    Dialog dialog;
    /**
     * Supplied by the creator and echoed unchanged as "position" in every broadcast, whichever
     * coupon row is tapped.
     */
    int index;

    public ShopDiscountAdapter(Context context, List<CouponInfo> list, Dialog dialog, int index) {
        this.context = context;
        this.list = list;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_discount, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_price.setText(list.get(position).getCoupons_price() + "元");
        // Shows the start and end dates exactly as the entry stores them, joined by a dash.
        holder.tv_02.setText("使用期限" + list.get(position).getCoupons_start_dt() + "-" + list.get(position).getCoupons_end_dt());

        holder.img_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast carries the coupon id, the coupon price and the constructor's
                // index. The dialog is dismissed right after sending.
                context.sendBroadcast(new Intent("getPrice").putExtra("yhqId", list.get(position).getCoupons_id()).putExtra("yhqPirce", list.get(position).getCoupons_price()).putExtra("position", index));
                dialog.dismiss();
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price;
        TextView tv_02;
        ImageView img_checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_02 = (TextView) itemView.findViewById(R.id.tv_02);
            img_checkbox = (ImageView) itemView.findViewById(R.id.img_checkbox);
        }
    }
}
