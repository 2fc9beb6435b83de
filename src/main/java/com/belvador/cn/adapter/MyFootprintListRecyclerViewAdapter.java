/*
 * Lists browsing history as a flat RecyclerView in which date-header rows and product rows share
 * one GoodInfo list, and a null shop id marks a header. Selection lives in the static isSeclet
 * list, with one flag per row at the same index. initData, initSelect and setSelectAll rebuild
 * those flags, and onBindViewHolder reads them. Header taps set or clear the flags of every row
 * with the same browse date, while product taps change one flag. After each tap the adapter
 * broadcasts selectAll or selectNotAll, and product rows can also open details, add to the cart or
 * share.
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

public class MyFootprintListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /*编辑 状态*/
    private int state;

    /*每一项是否选中*/
    public static ArrayList<Boolean> isSeclet = new ArrayList<>();

    private List<GoodInfo> list = new ArrayList<>();
    private Context context;

    /**
     * @param state =0 完成状态，隐藏选择框；其他值 编辑状态，显示选择框
     */
    public MyFootprintListRecyclerViewAdapter(Context context, List<GoodInfo> list , int state) {
        this.context = context;
        this.list = list;
        this.state = state;
        // isSeclet is static, so initData clears the flags an earlier adapter left.
        initData();
    }

    public void initData() {
        isSeclet.clear();
        for (int i=0;i<list.size();i++){
            isSeclet.add(false);
        }
    }

    /**
     * Resets the flags to false, sized to the given list. Pass the list the adapter shows, because
     * binding and isSelectAll read the flags at the adapter's own positions.
     */
    public void initSelect(List<GoodInfo> lists) {
        isSeclet.clear();
        for (int i=0;i<lists.size();i++){
            isSeclet.add(false);
        }
    }

    public ArrayList<Boolean> getSelect() {
        return isSeclet;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only the two ordinals returned by getItemViewType arrive here.
        if (viewType == ITEM_TYPE.ITEM_TYPE_Theme.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
            holder = new MyFootprintListRecyclerViewAdapter.ThemeVideoHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_Video.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zuji_adapter, parent, false);
            holder = new MyFootprintListRecyclerViewAdapter.VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ThemeVideoHolder){
            ((ThemeVideoHolder) holder).themeTitle.setText(list.get(position).getBrowse_at());

            if (state == 0) {
                ((ThemeVideoHolder) holder).head_select_lin.setVisibility(View.GONE);
            } else {
                ((ThemeVideoHolder) holder).head_select_lin.setVisibility(View.VISIBLE);
            }

            ((ThemeVideoHolder) holder).tv_head_weixuanzhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks every row whose browse date equals this header's, including the header
                    // itself, so a whole day is selected at once. getBrowse_at must be non-null on
                    // every row because equals is called on it. Example: for rows [header A,
                    // product A1, header B, product B1], tapping A sets flags 0 and 1 only.
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getBrowse_at().equals(list.get(position).getBrowse_at()))
                            isSeclet.set(i , true);
                    }
                    // initSelectPic swaps this header's two icons right away, and
                    // notifyDataSetChanged then rebinds all rows so the product ticks under this
                    // date follow the new flags.
                    initSelectPic(((ThemeVideoHolder) holder).tv_head_weixuanzhong, ((ThemeVideoHolder) holder).tv_head_xuanzhong);
                    notifyDataSetChanged();

                    // Tells the hosting screen whether every product flag is now set.
                    if (isSelectAll()) {
                        context.sendBroadcast(new Intent("selectAll"));
                    } else {
                        context.sendBroadcast(new Intent("selectNotAll"));
                    }
                }
            });

            ((ThemeVideoHolder) holder).tv_head_xuanzhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the same date group that the unselected icon sets.
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getBrowse_at().equals(list.get(position).getBrowse_at()))
                            isSeclet.set(i , false);
                    }
                    initSelectPic(((ThemeVideoHolder) holder).tv_head_weixuanzhong, ((ThemeVideoHolder) holder).tv_head_xuanzhong);
                    notifyDataSetChanged();

                    if (isSelectAll()) {
                        context.sendBroadcast(new Intent("selectAll"));
                    } else {
                        context.sendBroadcast(new Intent("selectNotAll"));
                    }
                }
            });

            // isSeclet must have at least as many entries as list, because it is read by position
            // here and in the product branch.
            if (isSeclet.get(position)) {
                ((ThemeVideoHolder) holder).tv_head_weixuanzhong.setVisibility(View.GONE);
                ((ThemeVideoHolder) holder).tv_head_xuanzhong.setVisibility(View.VISIBLE);
            }else{
                ((ThemeVideoHolder) holder).tv_head_weixuanzhong.setVisibility(View.VISIBLE);
                ((ThemeVideoHolder) holder).tv_head_xuanzhong.setVisibility(View.GONE);
            }

        }else if(holder instanceof VideoViewHolder){
            // The item's image path is appended to AppConfig.mainUrl_img and loaded by Universal
            // Image Loader with the shared display options.
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), ((VideoViewHolder) holder).iv_good, AppUtils.image_display_options);
            ((VideoViewHolder) holder).tv_title.setText("" +list.get(position).getShop_name());
            ((VideoViewHolder) holder).tv_price.setText("￥" +list.get(position).getShop_price());

            if (state == 0) {
                ((VideoViewHolder) holder).select_lin.setVisibility(View.GONE);
            } else {
                ((VideoViewHolder) holder).select_lin.setVisibility(View.VISIBLE);
            }

            if (isSeclet.get(position)) {
                ((VideoViewHolder) holder).tv_body_weixuanzhong.setVisibility(View.GONE);
                ((VideoViewHolder) holder).tv_body_xuanzhong.setVisibility(View.VISIBLE);
            }else{
                ((VideoViewHolder) holder).tv_body_weixuanzhong.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).tv_body_xuanzhong.setVisibility(View.GONE);
            }

            ((VideoViewHolder) holder).ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shop id is passed as the goodId extra. Product rows always have one,
                    // because a null id would have made the row a header.
                    context.startActivity(new Intent(context, ProductDetailsActivity.class).putExtra("goodId", list.get(position).getShop_id()));
                }
            });

            ((VideoViewHolder) holder).iv_add_shopcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cart request goes out only when checkUser passes inside addShopCar.
                    addShopCar(list.get(position).getShop_id());
                }
            });

            ((VideoViewHolder) holder).tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.showShare(context,list.get(position).getShop_name(),
                            "我在示例商城发现了一个不错的商品",
                            AppConfig.mainUrl_img+list.get(position).getShop_img(),
                            "http://www.shop.example/union/product-"+list.get(position).getShop_id()+"-"+list.get(position).getSp_id()+"-1.html");
                }
            });

            ((VideoViewHolder) holder).tv_body_weixuanzhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only this product's flag changes and no rebind follows, so initSelectPic
                    // flips the icons in place based on which one is currently hidden.
                    isSeclet.set(position , true);

                    initSelectPic(((VideoViewHolder) holder).tv_body_weixuanzhong, ((VideoViewHolder) holder).tv_body_xuanzhong);

                    // Example: with flags [false, true, false] for rows [header, P1, P2], ticking
                    // P2 gives [false, true, true]. isSelectAll then returns true, so selectAll is
                    // sent even though the header icon is not redrawn.
                    if (isSelectAll()) {
                        context.sendBroadcast(new Intent("selectAll"));
                    } else {
                        context.sendBroadcast(new Intent("selectNotAll"));
                    }
                }
            });

            ((VideoViewHolder) holder).tv_body_xuanzhong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSeclet.set(position , false);

                    initSelectPic(((VideoViewHolder) holder).tv_body_weixuanzhong, ((VideoViewHolder) holder).tv_body_xuanzhong);

                    if (isSelectAll()) {
                        context.sendBroadcast(new Intent("selectAll"));
                    } else {
                        context.sendBroadcast(new Intent("selectNotAll"));
                    }
                }
            });

        }

    }

    /**
     * Toggles by reading the current icon state rather than the flag. If the unselected icon is
     * hidden it becomes visible and the selected one is hidden; otherwise it is the reverse. Both
     * call sites change the flag first, so the icons end up matching it.
     */
    private void initSelectPic(ImageView tv_head_weixuanzhong, ImageView tv_head_xuanzhong) {
        if (tv_head_weixuanzhong.getVisibility() == View.GONE) {
            tv_head_weixuanzhong.setVisibility(View.VISIBLE);
            tv_head_xuanzhong.setVisibility(View.GONE);
        } else {
            tv_head_weixuanzhong.setVisibility(View.GONE);
            tv_head_xuanzhong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A GoodInfo with no shop id is a date header and any other is a product. Example: a null
        // getShop_id() gives ITEM_TYPE_Theme.ordinal(), which is 0, and any other value gives
        // ITEM_TYPE_Video.ordinal(), which is 1.
        return list.get(position).getShop_id()==null? ITEM_TYPE.ITEM_TYPE_Theme.ordinal():ITEM_TYPE.ITEM_TYPE_Video.ordinal();
    }

    /**
     * The ordinals of these constants are the view type values returned by getItemViewType and
     * compared in onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        //日期标题
        ITEM_TYPE_Theme,
        //商品
        ITEM_TYPE_Video
    }

    public class ThemeVideoHolder extends RecyclerView.ViewHolder {
        TextView themeTitle;
        LinearLayout head_select_lin;
        ImageView tv_head_weixuanzhong,tv_head_xuanzhong;

        public ThemeVideoHolder(View itemView) {
            super(itemView);
            themeTitle = (TextView) itemView.findViewById(R.id.title);
            head_select_lin = (LinearLayout)itemView.findViewById(R.id.head_select_lin);
            tv_head_weixuanzhong = (ImageView)itemView.findViewById(R.id.tv_head_weixuanzhong);
            tv_head_xuanzhong = (ImageView)itemView.findViewById(R.id.tv_head_xuanzhong);
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder  {
        LinearLayout select_lin;
        LinearLayout ll_item;
        TextView tv_title,tv_price,tv_share;
        ImageView iv_good,iv_add_shopcar,tv_body_weixuanzhong,tv_body_xuanzhong;

        public VideoViewHolder(View itemView) {
            super(itemView);
            select_lin = (LinearLayout)itemView.findViewById(R.id.select_lin);
            iv_good = (ImageView)itemView.findViewById(R.id.iv_good);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            tv_price = (TextView)itemView.findViewById(R.id.tv_price);
            tv_share = (TextView)itemView.findViewById(R.id.tv_share);
            ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
            iv_add_shopcar = (ImageView)itemView.findViewById(R.id.iv_add_shopcar);
            tv_body_weixuanzhong = (ImageView)itemView.findViewById(R.id.tv_body_weixuanzhong);
            tv_body_xuanzhong = (ImageView)itemView.findViewById(R.id.tv_body_xuanzhong);
        }
    }

    /**
     * Returns true when isSeclet is empty. Only product rows count: a date header's flag may stay
     * false while each of its products was ticked one by one.
     */
    public Boolean isSelectAll() {
        // Walks the flags by index and reads list at the same index, so list must be at least as
        // long as isSeclet. Example: rows [header, P1, P2] with flags [false, true, true] return
        // true, while flags [true, true, false] return false at index 2.
        for (int i=0;i<isSeclet.size();i++){
            if (isSeclet.get(i) == false && list.get(i).getShop_id() != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets every flag, headers included, to one value. No notify call is made here, so the icons
     * change only at the next rebind.
     */
    public void setSelectAll(List<GoodInfo> lists, Boolean isSelected) {
        isSeclet.clear();
        for (int i=0;i<lists.size();i++){
            isSeclet.add(isSelected);
        }
    }

    public void addShopCar(String id) {
        // When checkUser returns false, nothing is sent and no toast appears.
        if(AppContext.getInstance().checkUser(context)){
            Map<String, Object> mapParam=new HashMap<String, Object>();
            // The cart update sends the shop id as suid, with a quantity of one and type 0, for
            // the uid held by AppContext.
            mapParam.put("suid",id );
            mapParam.put("num","1" );
            mapParam.put("uid",AppContext.getInstance().getUserInfo().getUid() );
            mapParam.put("type","0" );
            mapParam.put("cardmoney","" );
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("act", "updateCar");
            map.put("data", mapParam);
            map.put("device", AppConfig.device);
            map.put("CRC", "");
            map.put("version", AppContext.getInstance().getVersionName());
            ApiClient.requestNetHandle(context, AppConfig.mainUrl, "添加购物车中",map, new ResultListener(){

                @Override
                public void onSuccess(String json, String msg) {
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
