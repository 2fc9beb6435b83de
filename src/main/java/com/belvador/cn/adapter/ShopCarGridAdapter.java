/*
 * Drives a shopping-cart list in which each row is one cart entry, and rows of the same shop sit
 * under one shop header that is shown only on the first row of each run of that shop. Selection
 * lives in the entries themselves as the strings "true" and "false" in isCheck (the item) and
 * isHeadCheck (its shop header). Each selection handler edits those fields across the list,
 * recomputes the checked total and redraws every row. Totals and select-all state leave the
 * adapter only as broadcasts ("sumPrice", "shopCarQX", "shopCarCleanQX", "refCar"), so the hosting
 * screen must listen for them. Quantity changes and deletion go to the server first, and only
 * quantity changes then update local state.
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
import com.belvador.cn.activity.ProductDetailsActivity;
import com.belvador.cn.app.AppContext;
import com.belvador.cn.dialog.CouponsDialog;
import com.belvador.cn.entity.ShopCarInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.L;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarGridAdapter extends RecyclerView.Adapter<ShopCarGridAdapter.ViewHolder> {
    /**
     * Held by reference from the constructor, so edits made here show up in the caller's list and
     * the reverse. Rows must be grouped by shop id for the headers to come out right.
     */
    List<ShopCarInfo> list = new ArrayList<ShopCarInfo>();
    Context context;
    /**
     * Guard for quantity requests. addNum and jianNum clear it before sending, and both callbacks
     * set it back, so taps on any row are ignored while one request is in flight.
     */
    boolean isLoad = true;


    public ShopCarGridAdapter(Context context, List<ShopCarInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopcar, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The coupon link shows only when is_yhq is exactly "1"; any other value, null included,
        // hides it.
        if ("1".equals(list.get(position).getIs_yhq())) {
            holder.tv_lingjuan.setVisibility(View.VISIBLE);
        } else {
            holder.tv_lingjuan.setVisibility(View.GONE);
        }
        holder.tv_shopcar_header.setText(list.get(position).getShopName() + "");
        holder.tv_goodName.setText(list.get(position).getGoods_name() + "");

        holder.tv_price.setText("￥" + list.get(position).getCart_price());
        holder.tv_goodnum.setText(list.get(position).getCart_num() + "");

        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getGoods_file1(), holder.iv_good, AppUtils.image_display_options);

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("goodId", list.get(position).getGoods_id()));
            }
        });

        // Only the confirm button calls delShopCar. Returning true consumes the long press, so no
        // click follows it.
        holder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("系統提醒");
                alertDialog.setMessage("确定要删除吗？");
                alertDialog.setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                delShopCar(list.get(position).getCart_id());
                            }
                        });
                alertDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.create().show();
                return true;
            }
        });

        // The two shop-header icons toggle the whole shop: the unselected icon selects it and the
        // selected icon clears it.
        holder.tv_head_weixuanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SXCheck(list.get(position).getShopId());
            }
        });

        holder.tv_head_xuanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SXNoCheck(list.get(position).getShopId());
            }
        });

        // The two item icons toggle this entry, and they can also raise or drop its shop header.
        holder.tv_weixuanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowCheck(list.get(position).getShopId(), list.get(position).getGoods_id());
            }
        });

        holder.tv_xuanzhong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HideCheck(list.get(position).getShopId(), list.get(position).getGoods_id());
            }
        });

        holder.tv_lingjuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponsDialog couponsDialog = new CouponsDialog(context, R.style.MyDialogStyleBottom, list.get(position).getShopId());
                couponsDialog.show();
            }
        });

        // Only the exact strings "true" and "false" change the icons. Any other value, including
        // null, leaves the visibility the recycled row last had.
        if ("true".equals(list.get(position).getIsCheck())) {
            holder.tv_xuanzhong.setVisibility(View.VISIBLE);
            holder.tv_weixuanzhong.setVisibility(View.GONE);
        } else if ("false".equals(list.get(position).getIsCheck())) {
            holder.tv_xuanzhong.setVisibility(View.GONE);
            holder.tv_weixuanzhong.setVisibility(View.VISIBLE);
        }

        if ("true".equals(list.get(position).getIsHeadCheck())) {
            holder.tv_head_xuanzhong.setVisibility(View.VISIBLE);
            holder.tv_head_weixuanzhong.setVisibility(View.GONE);
        } else if ("false".equals(list.get(position).getIsHeadCheck())) {
            holder.tv_head_xuanzhong.setVisibility(View.GONE);
            holder.tv_head_weixuanzhong.setVisibility(View.VISIBLE);
        }

        holder.ll_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNum(position, list.get(position).getCart_id(), list.get(position).getGoods_id(), holder.tv_goodnum);
            }
        });
        holder.ll_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower bound of 1 is enforced only here; at 1 or below a tip is shown instead
                // of a request. cart_num must parse as an integer.
                if (Integer.parseInt(list.get(position).getCart_num()) <= 1) {
                    Toasts.showTips(context, R.drawable.tips_error, "不能再减啦");
                } else {
                    jianNum(position, list.get(position).getCart_id(), list.get(position).getGoods_id(), holder.tv_goodnum);
                }
            }
        });
        // Header visibility is decided from this row's shop id and the previous row's shop id.
        isShow(position, holder.ll_item_header);
    }

    /**
     * Marks every entry of the shop as selected at both item and header level. checkISQX then
     * decides whether everything is selected, the new total is broadcast and all rows are redrawn.
     */
    public void SXCheck(String shopid) {
        for (int i = 0; i < list.size(); i++) {
            if (shopid.equals(list.get(i).getShopId())) {
                list.get(i).setIsCheck("true");
                list.get(i).setIsHeadCheck("true");
            }
        }
        checkISQX();
        jxPrice();
        notifyDataSetChanged();
    }

    /**
     * Receives a cart id; it goes out as cart_id with type "1". The
     * list is not edited here. On success only a "refCar" broadcast is sent, and on failure the
     * server message is shown.
     */
    public void delShopCar(String cartId) {
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("cart_id", cartId);
        mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
        mapParam.put("type", "1");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("act", "updateCar");
        map.put("data", mapParam);
        map.put("device", AppConfig.device);
        map.put("CRC", "");
        map.put("version", AppContext.getInstance().getVersionName());
        ApiClient.requestNetHandle(context, AppConfig.mainUrl, "删除中", map, new ResultListener() {
            @Override
            public void onSuccess(String result, String msg) {
                Toasts.showTips(context, R.drawable.tips_success, msg);
                context.sendBroadcast(new Intent("refCar"));
            }

            @Override
            public void onFailure(String msg) {
                Toasts.showTips(context, R.drawable.tips_error, msg);
            }
        });
    }


    /**
     * Asks the server to set an absolute quantity of current + 1 (type "2" with num, not a delta).
     * Only on success does it write that value into the entry and the given text view and
     * rebroadcast the total. Example: cart_num "3" sends num "4"; on failure the entry stays at 3
     * and the server message is shown.
     */
    public void addNum(final int position, String cartId, String goodId, final TextView textView) {
        if (isLoad) {
            isLoad = false;
            // The starting count is read once here, and the callback stores num + 1 from it rather
            // than rereading the entry.
            final int num = Integer.parseInt(list.get(position).getCart_num());
            Map<String, Object> mapParam = new HashMap<String, Object>();
            mapParam.put("cart_id", cartId);
            mapParam.put("suid", goodId);
            mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
            mapParam.put("type", "2");
            mapParam.put("num", (num + 1) + "");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("act", "updateCar");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            ApiClient.requestNetHandle(context, AppConfig.mainUrl, "", map, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    isLoad = true;
                    list.get(position).setCart_num((num + 1) + "");
                    textView.setText(list.get(position).getCart_num() + "");
                    jxPrice();
                }

                @Override
                public void onFailure(String msg) {
                    isLoad = true;
                    Toasts.showTips(context, R.drawable.tips_error, msg);
                }
            });
        }
    }

    /**
     * Mirrors addNum with the count minus one. Example: "3" sends "2" and stores "2" on success.
     */
    public void jianNum(final int position, final String cartId, String goodId, final TextView textView) {
        if (isLoad) {
            isLoad = false;
            final int num = Integer.parseInt(list.get(position).getCart_num());
            Map<String, Object> mapParam = new HashMap<String, Object>();
            mapParam.put("cart_id", cartId);
            mapParam.put("suid", goodId);
            mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());
            mapParam.put("type", "2");
            mapParam.put("num", (num - 1) + "");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("act", "updateCar");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            ApiClient.requestNetHandle(context, AppConfig.mainUrl, "", map, new ResultListener() {
                @Override
                public void onSuccess(String result, String msg) {
                    isLoad = true;
                    list.get(position).setCart_num((num - 1) + "");
                    textView.setText(list.get(position).getCart_num() + "");
                    jxPrice();
                }

                @Override
                public void onFailure(String msg) {
                    isLoad = true;
                    Toasts.showTips(context, R.drawable.tips_error, msg);
                }
            });
        }
    }

    /**
     * Clears both flags for every entry of the shop. The tapped entry is now unselected, so
     * "shopCarCleanQX" is broadcast directly instead of calling checkISQX.
     */
    public void SXNoCheck(String shopid) {
        for (int i = 0; i < list.size(); i++) {
            if (shopid.equals(list.get(i).getShopId())) {
                list.get(i).setIsCheck("false");
                list.get(i).setIsHeadCheck("false");
            }
        }
        context.sendBroadcast(new Intent("shopCarCleanQX"));
        jxPrice();
        notifyDataSetChanged();
    }

    /**
     * Clears the header flag on every entry of the shop. It clears the item flag on every entry
     * whose goods id matches, in any shop, so a goods id listed twice is deselected in both
     * places. Select-all is then reported off without rechecking.
     */
    public void HideCheck(String shopid, String uuid) {
        for (int i = 0; i < list.size(); i++) {
            if (shopid.equals(list.get(i).getShopId())) {
                list.get(i).setIsHeadCheck("false");
            }
            if (uuid.equals(list.get(i).getGoods_id())) {
                list.get(i).setIsCheck("false");
            }
        }
        context.sendBroadcast(new Intent("shopCarCleanQX"));
        jxPrice();
        notifyDataSetChanged();
    }

    /**
     * Selects every entry with the goods id. It then raises the shop header only if no entry of
     * that shop has isCheck exactly "false"; null or other values do not block it. Example: shop A
     * rows r0 "false" and r1 tapped leaves the header off; with r0 "true", both rows get
     * isHeadCheck "true".
     */
    public void ShowCheck(String shopid, String uuid) {
        //商品被选中
        boolean isAdd = true;

        for (int i = 0; i < list.size(); i++) {
            if (uuid.equals(list.get(i).getGoods_id())) {
                list.get(i).setIsCheck("true");
            }

            if (shopid.equals(list.get(i).getShopId())) {
                // Row i may already have been set above in the same pass, so the tapped row never
                // blocks its own header.
                if (!"true".equals(list.get(i).getIsCheck()) && "false".equals(list.get(i).getIsCheck())) {
                    isAdd = false;
                }
            }
        }

        if (isAdd) {//如果所有存货都在店铺的勾选中产生勾选效果
            for (int i = 0; i < list.size(); i++) {
                if (shopid.equals(list.get(i).getShopId())) {
                    list.get(i).setIsHeadCheck("true");
                }
            }
        }

        checkISQX();
        jxPrice();
        notifyDataSetChanged();
    }


    /**
     * Selects every entry. Only the new total is broadcast, with no select-all broadcast.
     */
    public void qx() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsCheck("true");
            list.get(i).setIsHeadCheck("true");
        }
        jxPrice();
        notifyDataSetChanged();
    }

    /**
     * Clears every entry and, like qx, broadcasts only the total.
     */
    public void cleanQx() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIsCheck("false");
            list.get(i).setIsHeadCheck("false");
        }
        jxPrice();
        notifyDataSetChanged();
    }

    //  检查是否列表都被选中
    public void checkISQX() {
        // Stops at the first entry with either flag not "true" and sends "shopCarCleanQX" once.
        // "shopCarQX" is sent only when every entry passes, and an empty list passes.
        boolean isCheck = true;
        for (int i = 0; i < list.size(); i++) {
            if (!"true".equals(list.get(i).getIsCheck())) {
                isCheck = false;
                context.sendBroadcast(new Intent("shopCarCleanQX"));
                break;
            }

            if (!"true".equals(list.get(i).getIsHeadCheck())) {
                isCheck = false;
                context.sendBroadcast(new Intent("shopCarCleanQX"));
                break;
            }
        }
        if (isCheck) {
            context.sendBroadcast(new Intent("shopCarQX"));
        }
    }

    /**
     * Sums quantity × price over entries whose isCheck is "true". It broadcasts the money total
     * (double) and the item count (int) as "sumPrice". Example: checked rows 2 × 9.5 and 1 × 3
     * give sumPrice 22.0 and nums 3. Both fields must parse as numbers, or parseInt/parseDouble
     * throw NumberFormatException.
     */
    public void jxPrice() {
        double sumPrice = 0;
        int nums = 0;
        for (int i = 0; i < list.size(); i++) {
            if ("true".equals(list.get(i).getIsCheck())) {
                int num = Integer.parseInt(list.get(i).getCart_num());
                double price = Double.parseDouble(list.get(i).getCart_price());
                nums += num;
                sumPrice += num * price;
            }
        }
        L.d("NIU", "总金额:" + sumPrice);
        context.sendBroadcast(new Intent("sumPrice").putExtra("sumPrice", sumPrice).putExtra("nums", nums));
    }

    /**
     * Joins the goods ids of selected entries with commas, in list order and with no trailing
     * comma. Example: selected ids a and b give "a,b"; with nothing selected the result is an
     * empty string.
     */
    public String getGoodForId() {
        String ids = "";
        List<ShopCarInfo> goodInfos = new ArrayList<ShopCarInfo>();
        for (int i = 0; i < list.size(); i++) {
            if ("true".equals(list.get(i).getIsCheck())) {
                goodInfos.add(list.get(i));
            }
        }

        if (goodInfos != null && goodInfos.size() > 0) {
            for (int i = 0; i < goodInfos.size(); i++) {
                if (i + 1 == goodInfos.size()) {
                    ids += goodInfos.get(i).getGoods_id();
                } else {
                    ids += goodInfos.get(i).getGoods_id() + ",";
                }
            }
        }
        return ids;
    }

    /**
     * Does the same join over cart ids, for example "c1,c2"; duplicates are kept.
     */
    public String getGoodForCartId() {
        String ids = "";
        List<ShopCarInfo> goodInfos = new ArrayList<ShopCarInfo>();
        for (int i = 0; i < list.size(); i++) {
            if ("true".equals(list.get(i).getIsCheck())) {
                goodInfos.add(list.get(i));
            }
        }

        if (goodInfos != null && goodInfos.size() > 0) {
            for (int i = 0; i < goodInfos.size(); i++) {
                if (i + 1 == goodInfos.size()) {
                    ids += goodInfos.get(i).getCart_id();
                } else {
                    ids += goodInfos.get(i).getCart_id() + ",";
                }
            }
        }
        return ids;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty here.
        return list == null ? 0 : list.size();
    }

    /**
     * Shows the header on the first row and wherever the shop id differs from the previous row's.
     * Example: shops A, A, B give header, none, header. Each row after the first needs a non-null
     * shop id.
     */
    public void isShow(int position, LinearLayout ll_item_header) {
        if (position == 0) {
            ll_item_header.setVisibility(View.VISIBLE);
        } else {
            if (list.get(position).getShopId().equals(list.get(position - 1).getShopId())) {
                ll_item_header.setVisibility(View.GONE);
            } else {
                ll_item_header.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Looks up each row view once when the holder is created, so binding reuses the same
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_item_header;
        TextView tv_shopcar_header;

        TextView tv_goodName;
        TextView tv_price;
        TextView tv_goodnum;
        ImageView iv_good;
        LinearLayout ll_item;

        ImageView tv_head_weixuanzhong;
        ImageView tv_head_xuanzhong;
        ImageView tv_weixuanzhong;
        ImageView tv_xuanzhong;

        TextView tv_lingjuan;
        LinearLayout ll_jia;
        LinearLayout ll_jian;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_item_header = (LinearLayout) itemView.findViewById(R.id.ll_item_header);
            tv_shopcar_header = (TextView) itemView.findViewById(R.id.tv_shopcar_header);
            tv_goodName = (TextView) itemView.findViewById(R.id.tv_goodName);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_goodnum = (TextView) itemView.findViewById(R.id.tv_goodnum);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);

            tv_head_weixuanzhong = (ImageView) itemView.findViewById(R.id.tv_head_weixuanzhong);
            tv_head_xuanzhong = (ImageView) itemView.findViewById(R.id.tv_head_xuanzhong);
            tv_weixuanzhong = (ImageView) itemView.findViewById(R.id.tv_weixuanzhong);
            tv_xuanzhong = (ImageView) itemView.findViewById(R.id.tv_xuanzhong);

            tv_lingjuan = (TextView) itemView.findViewById(R.id.tv_lingjuan);
            ll_jia = (LinearLayout) itemView.findViewById(R.id.ll_jia);
            ll_jian = (LinearLayout) itemView.findViewById(R.id.ll_jian);
        }
    }
}
