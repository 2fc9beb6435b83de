/*
 * Shows a list of coupons in a RecyclerView and lets the user claim one. Each row shows the price,
 * condition, explanation and end time from its CouponInfo. Tapping a row opens a confirmation
 * dialog, and confirming calls LingQU with that coupon's id. LingQU wraps the id and the current
 * user's uid in a request map, sends it through ApiClient and reports the outcome with a toast
 * from the success or failure callback.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class JNSupermarketYHQAdapter extends RecyclerView.Adapter<JNSupermarketYHQAdapter.ViewHolder>{
    Context context;
    /**
     * The constructor replaces this empty default with the caller's list by reference. A null
     * argument therefore leaves list null, which getItemCount turns into zero rows.
     */
    List<CouponInfo> list = new ArrayList<>();
    public JNSupermarketYHQAdapter(Context context, List<CouponInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jn_supermarket_yhq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_price.setText("￥" + list.get(position).getCoupons_price());
        // Appending an empty string turns each getter's value into text, and a null value would
        // show as the word null.
        holder.tv_jieshao.setText(list.get(position).getCoupons_condition() + "");
        holder.tv_content.setText(list.get(position).getCoupons_explain()+"");
        holder.tv_time.setText(list.get(position).getCoupons_end_dt()+"");
        // The listener keeps the position given at bind time, and the coupon is looked up by that
        // position only when the confirm button is pressed.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //确认领取优惠券
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确认领取");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The dialog is dismissed first and the claim request starts afterwards;
                        // nothing waits for the server reply before the dialog closes.
                        LingQU(list.get(position).getCoupons_id());
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                alertDialog.create().show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {

        LinearLayout ll_item;
        TextView tv_price,tv_jieshao,tv_content,tv_time;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            tv_jieshao = (TextView)itemView.findViewById(R.id.tv_jieshao);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);
            tv_time = (TextView)itemView.findViewById(R.id.tv_time);
        }
    }



    /**
     * The inner data map carries the type flag, the coupon id and the uid read from AppContext,
     * which must hold a user because getUid is called on it directly. The outer map adds the
     * action name, device, version and CRC fields. ApiClient posts it to AppConfig.mainUrl and
     * calls back onSuccess or onFailure.
     */
    public void LingQU(String yhqid) {
        Map<String, Object> mapParam=new HashMap<String, Object>();
        mapParam.put("types","0" );
        mapParam.put("coupons_id",yhqid );
        mapParam.put("uid",AppContext.getInstance().getUserInfo().getUid() );
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "ReceiveCoupon");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "",map, new ResultListener(){

            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(context, R.drawable.tips_success, "领取成功");
            }
            @Override
            public void onFailure(String msg) {
                // The server's message is shown as given, so the wording of failures comes from
                // the response.
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
        }

}
