/*
 * Feeds a sticky-header grid of shopping-cart goods from one flat list of ShopCarInfo, where each
 * entry is both a goods cell and the source of its shop's header. The grid asks getHeaderId for
 * each position to group cells under shops, getHeaderView for the header of a group, and getView
 * for each goods cell. Both view methods reuse recycled views through a holder stored as the
 * view's tag. The list is held by reference, so changes to it show only after the caller notifies
 * the adapter.
 */
package com.belvador.cn.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.ShopCarInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class StickyShopCarGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LayoutInflater mInflater;

    private Context context;

    /**
     * Kept only so getHeaderView can set the header click listener on this grid.
     */
    private StickyGridHeadersGridView mGridView;

    /**
     * The caller's list, not a copy; every count, item, view and header id lookup indexes into it,
     * so a position past its end throws.
     */
    private List<ShopCarInfo> hasHeaderIdList;



    public StickyShopCarGridAdapter(final Context context, final List<ShopCarInfo> hasHeaderIdList,
                                    final StickyGridHeadersGridView gridView) {
        mInflater = LayoutInflater.from(context);
        mGridView = gridView;
        this.hasHeaderIdList = hasHeaderIdList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return hasHeaderIdList.size();
    }

    @Override
    public Object getItem(final int position) {
        return hasHeaderIdList.get(position);
    }

    @Override
    public long getItemId(final int position) {

        // Ids are plain positions, so an item's id changes when entries are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder;

        // A null convertView means there is no recycled cell: inflate item_shopcar and cache its
        // two child views in a holder so later binds skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_shopcar, parent, false);
            mViewHolder.tv_goodName = (TextView) convertView.findViewById(R.id.tv_goodName);
            mViewHolder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Appending "" makes a null goods name show as the text "null" instead of passing null to
        // setText.
        mViewHolder.tv_goodName.setText(hasHeaderIdList.get(position).getGoods_name() + "");
        // The stored file path is appended to the image base URL, and ImageLoader loads it
        // asynchronously into this holder's ImageView.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + hasHeaderIdList.get(position).getGoods_file1(), mViewHolder.iv_good, AppUtils.image_display_options);
        return convertView;
    }

    @Override
        @TargetApi(Build.VERSION_CODES.M)
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        final HeaderViewHolder mHeaderHolder;

        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_shopcar_head, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_shopcar_header);
            mHeaderHolder.ll_item_header = (LinearLayout) convertView.findViewById(R.id.ll_item_header);
            mHeaderHolder.tv_lingjuan = (TextView) convertView.findViewById(R.id.tv_lingjuan);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }

        // The header text is the shop name of the item at the position the grid passes in.
        mHeaderHolder.mTextView.setText(hasHeaderIdList.get(position).getShopName()+"");
        mGridView.setOnHeaderClickListener(new StickyGridHeadersGridView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(AdapterView<?> parent, View view, long id) {
            }
        });
        return convertView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Override
    public long getHeaderId(final int position) {
        // Cells whose shop ids are equal share one header, so the list should keep each shop's
        // goods next to each other. The id must be a decimal string in long range; otherwise, or
        // when null, Long.parseLong throws. Example: shop id "1024" gives header id 1024.
        return Long.parseLong(hasHeaderIdList.get(position).getShopId());
    }

    /**
     * Child views of one goods cell, found once and stored as the cell's tag.
     */
    public static class ViewHolder {
        public ImageView iv_good;
        public TextView tv_goodName;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
        public LinearLayout ll_item_header;
        public TextView tv_lingjuan;
    }
}
