/*
 * Binds balance transaction records to RecyclerView rows, one JYInfo per row, with three text
 * fields and no tap handling. The list is kept by reference, so callers change it and notify.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.JYInfo;

import java.util.List;

/**
 * The user's balance records: title, amount and time.
 */
public class WalletDetailsAdapter extends RecyclerView.Adapter<WalletDetailsAdapter.ViewHolder> {

    List<JYInfo> list;
    Context context;

    public WalletDetailsAdapter(Context context, List<JYInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText("" + list.get(position).getJy_title());
        // The amount is printed as returned, with no currency sign or formatting; for example, a
        // jy_money of -20 shows "-20".
        holder.tv_money.setText("" + list.get(position).getJy_money());
        holder.tv_time.setText("" + list.get(position).getJy_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row, so binding only sets text.
         */
        TextView tv_title, tv_money, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
