/*
 * Supplies the rows of a category list, one per ShopOneTypeInfo, each showing its category name.
 * The row whose position equals the static TypeFragment.mPosition is highlighted. getView obtains
 * a row and holder, then bindData sets the name and picks the pressed or normal text color and
 * background. Because the highlight reads shared static state, a new selection shows only after
 * mPosition changes and the adapter is told to redraw.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.ShopOneTypeInfo;
import com.belvador.cn.fragment.TypeFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
	private List<ShopOneTypeInfo> list;
	private Context context;
	public ImageLoader imageLoader;
	private LayoutInflater mInflater;

	public TypeAdapter(Context context, List<ShopOneTypeInfo> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem returns null for it.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Empties the caller's list in place and redraws; with a null or already empty list nothing
	 * happens and no notification is sent.
	 */
	public void clear() {
		if (null != list && list.size() > 0) {
			list.clear();
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		// Tag key is a resource-id base offset by the row position
		if (null != convertView && null != convertView.getTag(2130903052 + position)) {
			mViewHolder = (ViewHolder) convertView.getTag(2130903052 + position);
		} else {
			mViewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout root's layout parameters are not applied
			// from the list.
			convertView = mInflater.inflate(R.layout.item_listview_type, null);
			mViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			mViewHolder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
			convertView.setTag(2130903052 + position);
		}
		return bindData(position, convertView, mViewHolder);
	}

	/**
	 * Only the position equal to TypeFragment.mPosition gets type_color_pre text on a type_bg
	 * background. Every other row is set back to the normal colors, which keeps a reused row from
	 * holding an earlier highlight. Example: mPosition 2 highlights only the third row.
	 */
	private View bindData(int position, View convertView, ViewHolder mViewHolder) {
		mViewHolder.tv_type.setText(list.get(position).getCategory_name());
		if (position == TypeFragment.mPosition) {
			mViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.type_color_pre));
			mViewHolder.ll_type.setBackgroundResource(R.color.type_bg);
		} else {
			mViewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.type_color_nor));
			mViewHolder.ll_type.setBackgroundResource(R.color.one_type_bg);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tv_type;
		LinearLayout ll_type;
	}
}
