/*
 * Feeds a sticky-header grid. getView fills a goods tile from a ShopInfo, getHeaderView names the
 * tile's group, and getHeaderId tells the grid which positions share a header. All three read the
 * same list by position.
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
import com.belvador.cn.entity.ShopInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * Grid of a shop's goods under headers naming their goods type (parentId/parentName). It shares
 * the goods tile of CaiYouLikeAdapter and the header of StickyTypeGridAdapter.
 */
public class ShopGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LayoutInflater mInflater;

    private List<ShopInfo> list;

    public ShopGridAdapter(Context context, List<ShopInfo> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null before the grid asks for a
        // count.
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
        // A recycled tile is reused when one is offered, but its child views are still looked up
        // on every call because no holder is stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cai_you_like, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_goodName)).setText(list.get(position).getShop_name() + "");
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("￥" + list.get(position).getShop_price());
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getShop_img(),
                (ImageView) convertView.findViewById(R.id.iv_good), AppUtils.image_display_options);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_sticky_type_grid_head, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_type_header)).setText(list.get(position).getParentName() + "");
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the hash of parentId's text. For example, parentId 12 gives
        // "12".hashCode() = 49*31+50 = 1569. Equal parentIds always give equal ids.
        return String.valueOf(list.get(position).getParentId()).hashCode();
    }
}
