/*
 * Lists coupons in a RecyclerView inside a dialog and lets the user claim one. Each row shows the
 * coupon's amount, name and validity range, and tapping its claim text calls LingQU with the
 * coupon's id. LingQU posts a ReceiveCoupon request for the current user through ApiClient. On
 * success it shows a tip and dismisses the dialog passed to the constructor. On failure it shows
 * the returned message and leaves the dialog open.
 */
package com.belvador.cn.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.CouponInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    List<CouponInfo> list = new ArrayList<>();
    Context context;
    Dialog dialog;

    public CouponsAdapter(Context context, List<CouponInfo> list, Dialog dialog) {
        this.context = context;
        this.list = list;
        this.dialog=dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Example: an amount of 20 displays as 20元.
        holder.tv_price.setText(list.get(position).getCoupons_price() + "元");

        holder.tv_01.setText(list.get(position).getCoupons_name());
        // The validity text is 使用期限 followed by the start and end values joined by a dash.
        holder.tv_02.setText("使用期限" + list.get(position).getCoupons_start_dt() + "-" + list.get(position).getCoupons_end_dt());


        // The click re-reads the list at the bound position, so it claims whichever coupon is at
        // that index when tapped.
        holder.tv_lingqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LingQU(list.get(position).getCoupons_id());
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_price;
        TextView tv_01, tv_02;
        TextView tv_lingqu;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_01 = (TextView) itemView.findViewById(R.id.tv_01);
            tv_02 = (TextView) itemView.findViewById(R.id.tv_02);
            tv_lingqu = (TextView) itemView.findViewById(R.id.tv_lingqu);
        }
    }


    /**
     * Builds the request in two layers. The inner data map carries types, coupons_id and the
     * user's uid, and the outer map names the action and adds device, CRC and version. The uid is
     * read from AppContext's user info at call time, not when the adapter is created.
     */
    public void LingQU(String yhqid) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "0");
        mapParam.put("coupons_id",yhqid);
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());

        Map<String, Object> map = new HashMap<>();
        map.put("act", "ReceiveCoupon");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        // Only the success callback dismisses the dialog, so after a failed claim the list stays
        // open and the user can tap again.
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(context, R.drawable.tips_success, "领取成功");
                dialog.dismiss();
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
    }


}
