/*
 * Binds point-change records to RecyclerView rows, one record per row, with four text fields and
 * no tap handling. The list is held by reference, so the caller updates it and notifies.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.MyIntegralInfo;

import java.util.List;

/**
 * The user's point records: title, explanation, points and time.
 */
public class MyIntegralAdapter extends RecyclerView.Adapter<MyIntegralAdapter.ViewHolder> {

    List<MyIntegralInfo> list;
    Context context;

    public MyIntegralAdapter(Context context, List<MyIntegralInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_integral, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each value is appended to "" so numbers and times print in their string form and null
        // prints as "null"; for example, a jf_num of 10 shows "10".
        holder.tv_title.setText("" + list.get(position).getJf_title());
        holder.tv_explain.setText("" + list.get(position).getJf_explain());
        holder.tv_num.setText("" + list.get(position).getJf_num());
        holder.tv_time.setText("" + list.get(position).getJf_change_dt());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled once per inflated row in the constructor, so binding only sets text.
         */
        TextView tv_title, tv_explain, tv_num, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_explain = (TextView) itemView.findViewById(R.id.tv_explain);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
