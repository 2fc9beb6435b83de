/*
 * Feeds a sticky-header grid of third-level categories: each cell shows a category's name and
 * image, and each header shows the parentName of the cell at that position.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.ShopThreeTypeInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * Grid of third-level categories under headers naming their second-level group. The list is held
 * by reference, so the caller refills it in place and notifies.
 */
public class StickyTypeGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LayoutInflater mInflater;

    private List<ShopThreeTypeInfo> list;

    public StickyTypeGridAdapter(Context context, List<ShopThreeTypeInfo> list, GridView gridView) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is read directly, so it must be non-null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first use, a cell is inflated and a ViewHolder is stored in its tag. A recycled cell
        // hands that holder back, so lookups happen once per cell view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sticky_type_grid, parent, false);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_type_name.setText(list.get(position).getCategory_name() + "");
        // The image path category_file1 is appended to mainUrl_img and loaded with the shared
        // display options.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getCategory_file1(), holder.iv_type, AppUtils.image_display_options);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are reused when offered, but their text view is looked up each time.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sticky_type_grid_head, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type_header)).setText(list.get(position).getParentName() + "");
        return convertView;
    }

    /**
     * Items of the same second-level group share a header; the flattened list keeps them together.
     */
    @Override
    public long getHeaderId(int position) {
        // For example, parentUid 7 hashes as "7".hashCode() = 55, so every category with parentUid
        // 7 reports header id 55.
        return String.valueOf(list.get(position).getParentUid()).hashCode();
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static class ViewHolder {
        ImageView iv_type;
        TextView tv_type_name;
    }
}
