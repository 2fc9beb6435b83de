/*
 * Binds a list of GoodInfo items into item_good rows of a RecyclerView, showing each item's image,
 * name, two prices and hit count. A tap on a row opens ProductDetailsActivity with the item's shop
 * id, and a tap on the cart icon calls addShopCar with that id. addShopCar checks the user through
 * AppContext, then posts a nested request map with action "updateCar" through ApiClient and
 * reports the outcome with a toast. The constructor keeps the caller's list by reference, so rows
 * show whatever that list holds when they are bound.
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
import com.belvador.cn.app.AppContext;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.http.ApiClient;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.http.ResultListener;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.view.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<ProductListRecyclerViewAdapter.ViewHolder> {

    /**
     * The initial empty list is replaced by the constructor's argument; a null argument is
     * tolerated only by getItemCount, which then reports 0 rows.
     */
    List<GoodInfo> list = new ArrayList<GoodInfo>();
    Context context;

    public ProductListRecyclerViewAdapter(Context context, List<GoodInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_good, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The image URL is AppConfig.mainUrl_img followed by the item's shop_img value, loaded
        // with the shared display options from AppUtils.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), holder.iv_good, AppUtils.image_display_options);
        // Concatenating with "" turns any value into a String, so a null name is shown as the text
        // "null".
        holder.tv_title.setText("" + list.get(position).getShop_name());
        holder.tv_price.setText("￥" + list.get(position).getShop_price());
        // tv_price_01 shows shop_mprice, while tv_price above shows shop_price; both get the same
        // "￥" prefix.
        holder.tv_price_01.setText("￥" + list.get(position).getShop_mprice());
        // A hit count of 12 is shown as "(12人关注)".
        holder.tv_guanzhu.setText("(" + list.get(position).getShop_hit() + "人关注)");

        // Both listeners capture the position passed to this bind call and read the list again
        // when clicked.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ProductDetailsActivity.class)
                        .putExtra("goodId", list.get(position).getShop_id())
                );
            }
        });

        holder.iv_add_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShopCar(list.get(position).getShop_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets content and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_good, iv_add_shopcar;
        TextView tv_title, tv_price, tv_price_01, tv_guanzhu;
        LinearLayout ll_item;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_price_01 = (TextView) itemView.findViewById(R.id.tv_price_01);
            tv_guanzhu = (TextView) itemView.findViewById(R.id.tv_guanzhu);
            ll_item= (LinearLayout) itemView.findViewById(R.id.ll_item);
            iv_add_shopcar = (ImageView) itemView.findViewById(R.id.iv_add_shopcar);
        }
    }


    /**
     * Nothing is sent when checkUser returns false. Otherwise the goods id goes in "suid" with
     * quantity "1" inside the "data" map, and the outer map adds the action, device and app
     * version.
     */
    public void addShopCar(String goodId) {
        if (AppContext.getInstance().checkUser(context)) {
            Map<String, Object> mapParam = new HashMap<String, Object>();
            mapParam.put("suid", goodId);
            mapParam.put("num", "1");
            mapParam.put("uid", AppContext.getInstance().getUserInfo().getUid());//用户id
            mapParam.put("type", "0");
            mapParam.put("cardmoney", "");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("act", "updateCar");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            // The third argument is the text "添加购物车中"; the listener below only shows toasts.
            ApiClient.requestNetHandle(context, AppConfig.mainUrl, "添加购物车中", map, new ResultListener() {
                @Override
                public void onSuccess(String json, String msg) {
                    // The success toast is fixed text; the returned json and msg are not read.
                    Toasts.showTips(context, R.drawable.tips_success, "加入购物车成功!");
                }

                @Override
                public void onFailure(String msg) {
                    Toasts.showTips(context, R.drawable.tips_error, msg);
                }
            });
        }
    }
}
