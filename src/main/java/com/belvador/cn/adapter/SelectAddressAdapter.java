/*
 * Lists AddressInfo entries in item_selectaddress rows and puts a default-address marker in front
 * of the address text. A tap on a row writes that address into the saved UserInfo and finishes the
 * hosting screen, so the context passed in must be an Activity. edit sends the fields of an
 * AddressInfo with action "UserByAddress" and, on success, broadcasts "refAddress" so registered
 * receivers can reload.
 */
package com.belvador.cn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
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

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.ViewHolder> {

    /**
     * This starting list is replaced by the constructor's argument; getItemCount returns 0 when
     * that argument is null.
     */
    List<AddressInfo> list = new ArrayList<AddressInfo>();
    Context context;

    public SelectAddressAdapter(Context context, List<AddressInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selectaddress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only isDefault "1" adds the marker; "0", null or any other value leaves the prefix
        // empty.
        String isDefault = "";
        if ("1".equals(list.get(position).getIsDefault())) {
            isDefault = "[默认地址]";
        } else if ("0".equals(list.get(position).getIsDefault())) {
        }
        holder.tv_username.setText("" + list.get(position).getPerson());
        holder.tv_phone.setText("" + list.get(position).getMobile());
        // With isDefault "1" and address "A", the text becomes "[默认地址]A".
        holder.tv_address_desc.setText(isDefault + list.get(position).getAddress());

        // Finishing the screen relies on context being an Activity; the cast fails for any other
        // Context.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current UserInfo, replaces its address with the tapped entry, and
                // saves it back through AppContext before the screen closes.
                UserInfo userInfo = AppContext.getInstance().getUserInfo();
                userInfo.setAddressInfo(list.get(position));
                AppContext.getInstance().saveUserInfo(userInfo);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so RecyclerView shows no rows and never calls
        // onBindViewHolder.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_username, tv_address_desc, tv_phone, tv_moren;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_username = (TextView) itemView.findViewById(R.id.tv_username);
            tv_address_desc = (TextView) itemView.findViewById(R.id.tv_address_desc);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_moren = (TextView) itemView.findViewById(R.id.tv_moren);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * The request sends addId as "add_id" and the user's uid, with "types" "2" and "isbuy" "1".
     * Each info field is prefixed with "" so a null becomes the text "null".
     */
    public void edit(String addId, AddressInfo info) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("types", "2");
        mapParam.put("add_id", addId);
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());//用户id
        mapParam.put("isbuy", "1");
        mapParam.put("uname", "" + info.getPerson());
        // The address sent comes from getXxaddr, while the row text uses getAddress.
        mapParam.put("address", "" + info.getXxaddr());
        mapParam.put("zipcode", "");
        mapParam.put("mobile", "" + info.getMobile());
        mapParam.put("sheng", "" + info.getSheng());
        mapParam.put("shi", "" + info.getShi());
        mapParam.put("xian", "" + info.getXian());

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "UserByAddress");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "加载中", map, new ResultListener() {
            @Override
            public void onSuccess(String json, String msg) {
                Toasts.showTips(context, R.drawable.tips_success, msg);
                // Other components learn of the change only through this "refAddress" broadcast.
                context.sendBroadcast(new Intent("refAddress"));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
    }

}
