/*
 * Backs a list of promotional images, one ImageView per ShopInfo. getView finds or builds a
 * ViewHolder for the row, then bindData loads AppConfig.mainUrl_img joined to the item's ad_img
 * path into iv_good through Universal Image Loader, using AppUtils display options.
 */
package com.belvador.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvador.cn.R;
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class HomePageTopGoodAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null; getCount and getItem then act as if the list were empty.
     */
    private List<ShopInfo> list;//商品数据
    private LayoutInflater mInflater;
    public HomePageTopGoodAdapter(Context context, List<ShopInfo> list) {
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
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Empties the caller's own list in place, because the adapter holds that same reference. It
     * notifies only when something was removed.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A convertView is reused only when getTag with this position-based key returns a holder.
        // Otherwise a new row is inflated without a parent and its iv_good is looked up.
        if (convertView != null &&convertView.getTag(2130903052 + position) != null) {
            mViewHolder = (ViewHolder) convertView.getTag(2130903052 + position);
        } else {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_homepage_one_good, null);
            mViewHolder.iv_good =  (ImageView) convertView.findViewById(R.id.iv_good);
            convertView.setTag(2130903052 + position);
        }
        return bindData(position, convertView, mViewHolder);
    }

    /**
     * 数据绑定处理
     */
    private View bindData(int position, View convertView, ViewHolder holder) {
        // The image loads asynchronously. The URL is the image base joined directly to the stored
        // path, with no separator added.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img+list.get(position).getAd_img(), holder.iv_good, AppUtils.image_display_options);
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_good;
    }
}
