/*
 * Supplies goods cards (image, name, two prices and a follower count) to a list or grid through
 * the BaseAdapter interface. getView builds a fresh row on each call, and bindData fills it from
 * the entry at that position.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.GoodInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.belvador.cn.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopsView03Adapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Held by reference, so clear() empties the caller's list too.
     */
    private List<GoodInfo> list;

    public ShopsView03Adapter(Context context, List<GoodInfo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there is no list.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the data changes.
        return position;
    }

    /**
     * Notifies only when something is removed, so clearing an empty or null list does nothing.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_shopview03, null);
        mViewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
        mViewHolder.tv_goodName = (TextView) convertView.findViewById(R.id.tv_goodName);
        mViewHolder.tv_price_01 = (TextView) convertView.findViewById(R.id.tv_price_01);
        mViewHolder.tv_price_02 = (TextView) convertView.findViewById(R.id.tv_price_02);
        mViewHolder.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
        convertView.setTag(2130903052 + position);

        return bindData(position, convertView, mViewHolder);
    }

    private View bindData(int position, View convertView, ViewHolder holder) {
        // The image is requested only for a non-empty path; otherwise the freshly inflated image
        // view keeps its layout default.
        if (!StringUtils.isEmpty(list.get(position).getShop_img())) {
            ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(), holder.img_head, AppUtils.image_display_options);
        }
        holder.tv_goodName.setText(list.get(position).getShop_name() + "");
        // Both prices get the currency sign prefix and are otherwise shown as stored. The follower
        // count is wrapped in parentheses with its label.
        holder.tv_price_01.setText("￥" + list.get(position).getShop_price());
        holder.tv_price_02.setText("￥" + list.get(position).getShop_mprice());
        holder.tv_guanzhu.setText("(" + list.get(position).getShop_hit() + "人关注)");
        return convertView;
    }

    private class ViewHolder {
        ImageView img_head;
        TextView tv_goodName;
        TextView tv_price_01;
        TextView tv_price_02;
        TextView tv_guanzhu;
    }

}
