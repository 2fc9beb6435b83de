/*
 * Binds each OrderInfo to an order card in a RecyclerView: one itemOrderGoodsView row per good, a
 * goods summary, a status label, and the action buttons that the order's status string selects.
 * Button clicks open confirmation dialogs or start the logistics, detail, review and cashier
 * activities, passing the order id, order number, psfs_id, ispl_id and goods list as extras. pay,
 * delOrder and confirmOrder each wrap a data map in an outer map holding act, device and app
 * version, and send it through ApiClient to AppConfig.mainUrl. After a successful delete or
 * confirm, a "refOrder" broadcast carrying viewTag is sent, and the list itself is left unchanged
 * here.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvador.cn.R;
import com.belvador.cn.activity.CashierActivity;
import com.belvador.cn.activity.LogisticsDescActivity;
import com.belvador.cn.activity.OrderDesActivity;
import com.belvador.cn.activity.PLActivity;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.dialog.QXOrderDialog;
import com.belvador.cn.entity.ConfirmOrderResultInfo;
import com.belvador.cn.entity.OrderGoodInfo;
import com.belvador.cn.entity.OrderInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.L;
import com.belvador.cn.view.Toasts;
import com.belvador.cn.view.itemOrderGoodsView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * Backing list of orders. The constructor replaces this initial empty list with the caller's
     * reference, and getItemCount reports zero when that reference is null.
     */
    List<OrderInfo> list = new ArrayList<>();
    Context context;
    /**
     * Tag of the order tab this adapter serves. It is forwarded to goods rows, QXOrderDialog, the
     * started activities and refresh broadcasts. When it equals 4, it also selects the
     * review-pending branch in onBindViewHolder.
     */
    int viewTag;
    public OrderAdapter(final Context context, List<OrderInfo> list,int viewTag) {
        this.context = context;
        this.list = list;
        this.viewTag=viewTag;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false leaves it to the RecyclerView to attach the card.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Holders are recycled, so every button is first hidden, and the two buttons that some
        // statuses restyle get their orange border and text colour back. The status branch below
        // then shows only the buttons it needs.
        holder.tv_qx_order.setVisibility(View.GONE);
        holder.tv_pay.setVisibility(View.GONE);
        holder.tv_del_order.setVisibility(View.GONE);
        holder.tv_del_order.setBackgroundResource(R.drawable.border_btn_order_orang);
        holder.tv_del_order.setTextColor(Color.parseColor("#fda75c"));
        holder.tv_look_order.setVisibility(View.GONE);
       holder.tv_look_order.setBackgroundResource(R.drawable.border_btn_order_orang);
        holder.tv_look_order.setTextColor(Color.parseColor("#fda75c"));
        holder.tv_look_wuliu.setVisibility(View.GONE);
        holder.tv_confrim_sh.setVisibility(View.GONE);
        holder.tv_pingjia.setVisibility(View.GONE);
        // Removes the goods rows left by the order this holder showed before, so rows don't pile
        // up across binds.
        holder.ll_container.removeAllViews();
        final List<OrderGoodInfo> goods =list.get(position).getList();
        // With a null or empty goods list, no rows are added and the summary text is emptied.
        holder.tv_shuoming.setText("");
        if (goods!=null&&goods.size()>0){
            for (int i = 0; i <goods.size() ; i++) {
                // Each row gets its own good plus the order's psfs_id, order number, id, ispl_id,
                // viewTag and the whole goods list.
                itemOrderGoodsView itemOrderGoodsView=new itemOrderGoodsView(context,goods.get(i),list.get(position).getPsfs_id(),list.get(position).getOrdersn(),list.get(position).getOrderid(),viewTag, goods, list.get(position).getIspl_id());
                holder.ll_container.addView(itemOrderGoodsView);
            }
            // For example, 3 goods and a shop total of 120 give "共3件商品,合计120元".
            holder.tv_shuoming.setText("共"+goods.size()+"件商品,合计"+list.get(position).getShop_total()+"元");
        }
        // Concatenating with an empty string turns a null shop name into the text "null" instead
        // of passing null to setText.
        holder.tv_shopname.setText(""+list.get(position).getShop_name());
        // Status codes arrive as strings and are checked in this order; "1" to "5" each choose one
        // set of buttons. Any other leaves the status label empty.
        holder.tv_stuats.setText("");
        if ("1".equals(list.get(position).getStatus())){//未付款
            holder.tv_stuats.setText("待付款");
            holder.tv_qx_order.setVisibility(View.VISIBLE);
            holder.tv_pay.setVisibility(View.VISIBLE);
        }else if ("2".equals(list.get(position).getStatus())){//取消的 ----已取消
            holder.tv_stuats.setText("已取消");
            holder.tv_del_order.setVisibility(View.VISIBLE);
        }else if ("3".equals(list.get(position).getStatus())){//已支付未发货
            holder.tv_stuats.setText("待发货");
            holder.tv_qx_order.setVisibility(View.VISIBLE);
            holder.tv_look_order.setVisibility(View.VISIBLE);
        }else if ("4".equals(list.get(position).getStatus())){//发货未收货
            holder.tv_stuats.setText("待收货");
            holder.tv_look_wuliu.setVisibility(View.VISIBLE);
            holder.tv_confrim_sh.setVisibility(View.VISIBLE);
           // The detail button is shown here too, but restyled with a gray border and the
           // common_text colour instead of orange.
           holder.tv_look_order.setVisibility(View.VISIBLE);
            holder.tv_look_order.setBackgroundResource(R.drawable.border_btn_order_gray);
            holder.tv_look_order.setTextColor(context.getResources().getColor(R.color.common_text));
        }else if (5==(viewTag+1)||"5".equals(list.get(position).getStatus())){//评价
            holder.tv_stuats.setText("待评价");
            holder.tv_look_wuliu.setVisibility(View.VISIBLE);
            holder.tv_pingjia.setVisibility(View.VISIBLE);
            holder.tv_del_order.setVisibility(View.VISIBLE);
            holder.tv_del_order.setBackgroundResource(R.drawable.border_btn_order_gray);
            holder.tv_del_order.setTextColor(context.getResources().getColor(R.color.common_text));
        }
        // Listeners are set again on every bind and capture this bind's position. A click reads
        // list at that position when it happens.
        holder.tv_confrim_sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
                alertDialog.setTitle("是否确认收货");
                alertDialog.setMessage("感谢您的惠顾,立即评价有积分赠送哦");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The confirm request runs only from the positive button; the negative
                        // button just closes the dialog.
                        confirmOrder(list.get(position).getOrderid());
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
        holder.tv_qx_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling is left to QXOrderDialog, which gets the order id and viewTag; this
                // adapter triggers no refresh for it.
                QXOrderDialog qxOrderDialog=new QXOrderDialog(context,list.get(position).getOrderid(),viewTag);
                qxOrderDialog.show();
            }
        });
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike delete and confirm receipt, payment asks for no confirmation and sends
                // the request at once.
                pay(list.get(position).getOrderid());
            }
        });
        holder.tv_del_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("是否删除订单");
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The delete request is sent only after the user confirms in the dialog.
                        delOrder(list.get(position).getOrderid());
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
        holder.tv_look_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logistics screen is given the order number (ordersn) under the extra key
                // "ordernum", plus psfs_id.
                context.startActivity(new Intent(context, LogisticsDescActivity.class).putExtra("ordernum",list.get(position).getOrdersn())
                .putExtra("psfs_id",list.get(position).getPsfs_id()));
            }
        });
        holder.tv_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty goods list, the click does nothing.
                if (goods!=null&&goods.size()>0){
                    context.startActivity(new Intent(context, OrderDesActivity.class)
                            .putExtra("orderId",list.get(position).getOrderid())
                            .putExtra("viewTag",viewTag)
                            .putExtra("goods",(Serializable)goods)
                            .putExtra("ispl_id",list.get(position).getIspl_id())
                            .putExtra("ordersn",list.get(position).getOrdersn())
                            .putExtra("psfs_id",list.get(position).getPsfs_id()));
                }
            }
        });
        holder.tv_pingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (goods!=null&&goods.size()>0){
                    // PLActivity receives the order number (ordersn) under the key "orderid",
                    // whereas the detail screen gets the order id under "orderId".
                    context.startActivity(new Intent(context, PLActivity.class)
                            .putExtra("orderid",list.get(position).getOrdersn())
                            .putExtra("viewTag",viewTag)
                            .putExtra("goods",(Serializable)goods)
                            .putExtra("ispl_id",list.get(position).getIspl_id()));
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
    /**
     * Looks up every card view once per inflated layout, so binding a recycled card needs no
     * further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_del_order;
        LinearLayout ll_container;
        TextView tv_shopname,tv_stuats,tv_shuoming,tv_qx_order,tv_pay,tv_look_order,tv_look_wuliu,tv_confrim_sh,tv_pingjia;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_del_order=(TextView)itemView.findViewById(R.id.tv_del_order);
            ll_container=(LinearLayout)itemView.findViewById(R.id.ll_container);
            tv_shopname=(TextView)itemView.findViewById(R.id.tv_shopname);
            tv_stuats=(TextView)itemView.findViewById(R.id.tv_stuats);
            tv_shuoming=(TextView)itemView.findViewById(R.id.tv_shuoming);
            tv_qx_order=(TextView)itemView.findViewById(R.id.tv_qx_order);
            tv_pay=(TextView)itemView.findViewById(R.id.tv_pay);
            tv_look_order=(TextView)itemView.findViewById(R.id.tv_look_order);
            tv_look_wuliu=(TextView)itemView.findViewById(R.id.tv_look_wuliu);
            tv_confrim_sh=(TextView)itemView.findViewById(R.id.tv_confrim_sh);
            tv_pingjia=(TextView)itemView.findViewById(R.id.tv_pingjia);
        }
    }

    /**
     * 支付订单
     */
    public void pay(String orderId) {
        // Inner data map: types "1", the user's uid and the order id under "order_id".
        // AppContext's getUserInfo() must return a user here, or the dereference throws before any
        // request is sent.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "1");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("order_id", orderId);
        mapParam.put("money", "");

        Map<String, Object> map = new HashMap<>();
        // Outer request envelope: act names the operation, next to device, app version and the
        // nested data map.
        map.put("act", "alipay_shop");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "加载中", map, new ResultListener() {

            @Override
            public void onSuccess(String result, String msg) {
                // The result text is parsed as JSON into ConfirmOrderResultInfo. If parsing yields
                // null, nothing is started.
                ConfirmOrderResultInfo confirmOrderResultInfo = JSON.parseObject(result, ConfirmOrderResultInfo.class);
                if (confirmOrderResultInfo != null) {

                    // CashierActivity gets the parsed object, its is_card value, and username and
                    // phone extras.
                    context.startActivity(new Intent(context, CashierActivity.class)
                            .putExtra("confirmOrderResultInfo", confirmOrderResultInfo)
                            .putExtra("is_card", confirmOrderResultInfo.getIs_card())
                            .putExtra("username","").putExtra("phone",""));
                }
            }

            @Override
            public void onFailure(String message) {
                // A failure is logged under the tag "NEW" and shown as an error toast with the
                // failure message.
                L.d("NEW", message);
                Toasts.showTips(context, R.drawable.tips_error, message);
            }
        });
    }
    /**
     * 删除订单
     */
    public void delOrder(String orderId){
        // Same envelope as pay, but with act "orderOperation", types "2" and the id under
        // "orderid". It differs from confirmOrder only in the types value.
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("types", "2");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("orderid", orderId);
        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderOperation");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // The adapter's list is not changed; the "refOrder" broadcast carries viewTag for
                // whichever receiver reloads the orders.
                context.sendBroadcast(new Intent("refOrder").putExtra("viewTag",viewTag));
            }
            @Override
            public void onFailure(String message) {
                Toasts.showTips(context, R.drawable.tips_error, message);
            }
        });
    }

    /**
     * 确认收货
     */
    public void confirmOrder(String orderId){
        Map<String, Object> mapParam = new HashMap<>();
        // Types "3" is the only field that sets this request apart from delOrder's.
        mapParam.put("types", "3");
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("orderid", orderId);
        Map<String, Object> map = new HashMap<>();
        map.put("act", "orderOperation");
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        map.put("data", mapParam);
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                // As with deleting, success only broadcasts "refOrder" with viewTag, and the card
                // stays as it is until a reload.
                context.sendBroadcast(new Intent("refOrder").putExtra("viewTag",viewTag));
            }
            @Override
            public void onFailure(String message) {
                Toasts.showTips(context, R.drawable.tips_error, message);
            }
        });
    }
}
