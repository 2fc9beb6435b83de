/*
 * Shows the user's shipping addresses in a RecyclerView, each row with the contact name, phone and
 * address text, a default marker, and edit, delete and morendizhi controls. onBindViewHolder fills
 * a row from the AddressInfo at its position and wires those controls: edit opens
 * AddAddressActivity with that AddressInfo, delete asks for confirmation and then calls delete,
 * and morendizhi calls edit. Both network methods wrap their data map in the same outer request
 * map, send it to AppConfig.mainUrl through ApiClient, and on success show the server message and
 * broadcast "refAddress" so a receiver can reload the list. AppContext.getInstance().getUserInfo()
 * must return a user, since its uid goes into every request.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.AddAddressActivity;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.AddressInfo;
import com.belvador.cn.entity.UserInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.view.Toasts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GLAddressAdapter extends RecyclerView.Adapter<GLAddressAdapter.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this default list. A null list only makes getItemCount return 0.
     */
    List<AddressInfo> list = new ArrayList<AddressInfo>();

    public GLAddressAdapter(Context context, List<AddressInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gl_address, parent, false);
        return new GLAddressAdapter.ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // isDefault "1" shows the selected image and "0" the unselected one. Any other value,
        // including null, leaves both images as the inflated or recycled holder had them.
        if("1".equals(list.get(position).getIsDefault())){
            holder.img_weixuanzhong.setVisibility(View.GONE);
            holder.img_xuanzhong.setVisibility(View.VISIBLE);
        }else if("0".equals(list.get(position).getIsDefault())){
            holder.img_weixuanzhong.setVisibility(View.VISIBLE);
            holder.img_xuanzhong.setVisibility(View.GONE);
        }
        // Concatenating with "" hands setText a String, so a null field is shown as the text
        // "null".
        holder.tv_username.setText(list.get(position).getPerson()+"");
        holder.tv_phone.setText(list.get(position).getMobile()+"");
        holder.tv_address_desc.setText(list.get(position).getAddress()+"");
        holder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures position at bind time. AddressInfo must be Serializable or
                // Parcelable for putExtra to accept it.
                context.startActivity(new Intent(context, AddAddressActivity.class).putExtra("addressInfo", list.get(position)));
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete runs only from the positive button. The negative button just dismisses,
                // so nothing is sent.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确定要删除吗？");
                alertDialog.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delete(list.get(position).getAid());
                            }
                        });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();

            }
        });
        // Only rows whose isDefault is "0" get a click handler on ll_morendizhi, and that handler
        // sends this row back with edit(). Other rows drop the one a recycled holder may carry.
        if("0".equals(list.get(position).getIsDefault())){
            holder.ll_morendizhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edit(list.get(position).getAid(), list.get(position));
                }
            });
        } else {
            holder.ll_morendizhi.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username;
        TextView tv_address_desc;
        TextView tv_phone;
        TextView tv_moren;
        LinearLayout ll_morendizhi;
        LinearLayout ll_edit;
        LinearLayout ll_delete;
        ImageView img_xuanzhong;
        ImageView img_weixuanzhong;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_address_desc = (TextView) itemView.findViewById(R.id.tv_address_desc);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            ll_morendizhi = (LinearLayout) itemView.findViewById(R.id.ll_morendizhi);
            ll_edit = (LinearLayout) itemView.findViewById(R.id.ll_edit);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            img_xuanzhong = (ImageView) itemView.findViewById(R.id.img_xuanzhong);
            img_weixuanzhong = (ImageView) itemView.findViewById(R.id.img_weixuanzhong);
            tv_moren = (TextView) itemView.findViewById(R.id.tv_moren);
        }

    }

    /**
     * Sends act "UserByAddress" with types "2" and isbuy "1" plus this row's contact and region
     * fields. The address parameter comes from getXxaddr(), not the getAddress() text shown in the
     * row, and zipcode is always sent empty.
     */
    public void edit(String addId, AddressInfo addressInfo) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "2");
        mapParam.put("add_id", addId);
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("isbuy", "1");
        mapParam.put("uname", addressInfo.getPerson() + "");
        mapParam.put("address", addressInfo.getXxaddr() + "");
        mapParam.put("zipcode", "");
        mapParam.put("mobile", addressInfo.getMobile() + "");
        mapParam.put("sheng", addressInfo.getSheng() + "");
        mapParam.put("shi", addressInfo.getShi() + "");
        mapParam.put("xian", addressInfo.getXian() + "");
        // The outer envelope is the same one delete builds. act selects the server action and data
        // carries the parameters, alongside device, an empty CRC and the app version name.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "UserByAddress");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        // The listener runs once the request finishes. This adapter's list is not touched here, so
        // the rows change only if a receiver of "refAddress" reloads them.
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(context, R.drawable.tips_success, msg);
                context.sendBroadcast(new Intent("refAddress"));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
    }

    /**
     * addId is final so the success callback can still compare it after the request completes.
     */
    public void delete(final String addId) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("aid", addId);
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "deleteAdd");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(context, R.drawable.tips_success, msg);
                context.sendBroadcast(new Intent("refAddress"));
                // If the deleted id matches the address stored on the user, that address is
                // replaced with an empty AddressInfo and the user is saved again. getAddressInfo()
                // must therefore be non-null whenever a delete succeeds.
                if(addId.equals(AppContext.getInstance().getUserInfo().getAddressInfo().getAid())){
                    UserInfo userInfo = AppContext.getInstance().getUserInfo();
                    userInfo.setAddressInfo(new AddressInfo());
                    AppContext.getInstance().saveUserInfo(userInfo);
                }
                // Sent after the stored user is updated, carrying the deleted id under "addId".
                context.sendBroadcast(new Intent("delAddress").putExtra("addId", addId));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
    }
}
