/*
 * Lists the user's cards for display only. Each row loads the card image from
 * AppConfig.mainUrl_img plus the card's path, and shows face value, balance, card number and
 * validity date, each after a label. Rows get no click handling. onCreateViewHolder inflates
 * item_my_jncard, and ViewHolder caches the five views that onBindViewHolder fills.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.MyJNCardInfo;
import com.belvador.cn.http.AppConfig;
import com.belvador.cn.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class JNCardsAdapter extends RecyclerView.Adapter<JNCardsAdapter.ViewHolder> {
    Context context;
    List<MyJNCardInfo> list = new ArrayList<MyJNCardInfo>();

    public JNCardsAdapter(Context context, List<MyJNCardInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_jncard, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The URL is the image base joined directly to the stored path, and the load completes
        // asynchronously into img_head.
        ImageLoader.getInstance().displayImage(AppConfig.mainUrl_img + list.get(position).getJn_card_img(), holder.img_head, AppUtils.image_display_options);
        // Each value is appended to its label as is, so a null field shows as "null".
        holder.tv_mianzhi.setText("面值:" + list.get(position).getJn_card_parvalue());
        holder.tv_yue.setText("余额:" + list.get(position).getJn_card_balance());
        holder.tv_kahao.setText("卡号:" + list.get(position).getJn_card_num());
        holder.tv_youxiaoqi.setText("有效期:" + list.get(position).getJn_effective_at());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_mianzhi;
        TextView tv_kahao;
        TextView tv_yue;
        TextView tv_youxiaoqi;

        public ViewHolder(View itemView) {
            super(itemView);
            img_head = (ImageView) itemView.findViewById(R.id.img_head);
            tv_mianzhi = (TextView) itemView.findViewById(R.id.tv_mianzhi);
            tv_kahao = (TextView) itemView.findViewById(R.id.tv_kahao);
            tv_yue = (TextView) itemView.findViewById(R.id.tv_yue);
            tv_youxiaoqi = (TextView) itemView.findViewById(R.id.tv_youxiaoqi);
        }

    }
}
