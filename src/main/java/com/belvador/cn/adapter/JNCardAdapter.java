/*
 * Lets the user spend card balances against a fixed total. sumPrice starts as the amount still to
 * cover. Each tap on an unchecked card moves the smaller of its balance and that remainder into
 * diyongPirce and records the amount in listIds under the card id. Tapping a checked card returns
 * its recorded amount. The caller reads the result through getCardIds and getCardSumPrice once the
 * user is done.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.entity.JNCardInfo;
import com.belvador.cn.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNCardAdapter extends RecyclerView.Adapter<JNCardAdapter.ViewHolder> {
    Context context;
    List<JNCardInfo> list = new ArrayList<JNCardInfo>();
    /**
     * Running total taken from all checked cards. It is public and also returned by
     * getCardSumPrice.
     */
    public double diyongPirce = 0.00;
    /**
     * Amount still uncovered. Once it reaches 0, taps on unchecked cards change nothing.
     */
    double sumPrice = 0;
    /**
     * Maps card id to the amount taken from that card. Because it is a HashMap, getCardIds lists
     * ids in no fixed order.
     */
    Map<String, Double> listIds = new HashMap<>();

    public JNCardAdapter(Context context, List<JNCardInfo> list, double sumPrice) {
        this.context = context;
        this.list = list;
        this.sumPrice = sumPrice;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jncard, parent, false);
        return new JNCardAdapter.ViewHolder(view);

    }

    //获取选择卡的卡券id
    public String getCardIds() {
        // Builds "a,b," and then cuts the trailing comma. For ids 7 and 9 the result is "7,9" or
        // "9,7", and an empty map gives "".
        String ids = "";
        if (listIds != null && listIds.size() > 0) {
            for (String id : listIds.keySet()) {
                ids += id + ",";
            }
        }
        return StringUtils.isEmpty(ids) ? "" : ids.substring(0, ids.length() - 1);
    }

    //获取选中的值
    public double getCardSumPrice() {
        return diyongPirce;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_price.setText("当前可用额度" + list.get(position).getJn_card_balance());
        // A recycled holder shows this card's own choice, not the last card's.
        Double used = listIds.get(list.get(position).getJn_card_id());
        holder.tv_shiyong.setText(used == null ? "" : "使用:" + used);
        holder.img_check.setImageResource(used == null ? R.drawable.img_shopcar_check_nor : R.drawable.img_shopcar_check_pre);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isCheck of "false" means unchecked. Any other value, including null, takes
                // the uncheck branch.
                if ("false".equals(list.get(position).getIsCheck())) {
                    if (sumPrice != 0) {
                        // The balance must parse as a double. Example: with 100 remaining, a 30
                        // balance takes 30 and leaves 70. With 20 remaining, the same card takes
                        // 20 and leaves 0, and an equal balance also takes the else branch.
                        double price = Double.parseDouble(list.get(position).getJn_card_balance());
                        if (price-sumPrice < 0) {
                            diyongPirce += price;
                            sumPrice = sumPrice - price;
                            listIds.put(list.get(position).getJn_card_id(), price);
                            holder.tv_shiyong.setText("使用:"+price);
                            holder.img_check.setImageResource(R.drawable.img_shopcar_check_pre);
                            list.get(position).setIsCheck("true");
                        }else {
                            diyongPirce += sumPrice;
                            holder.tv_shiyong.setText("使用:"+sumPrice);
                            listIds.put(list.get(position).getJn_card_id(), sumPrice);
                            sumPrice = sumPrice - sumPrice;
                            holder.img_check.setImageResource(R.drawable.img_shopcar_check_pre);
                            list.get(position).setIsCheck("true");
                        }
                    }
                } else {
                    // Only a card with a recorded amount gives money back to sumPrice and
                    // diyongPirce. The row is shown unchecked in either case.
                    if (listIds.containsKey(list.get(position).getJn_card_id())) {
                        sumPrice +=listIds.get(list.get(position).getJn_card_id());
                        diyongPirce -=listIds.get(list.get(position).getJn_card_id());
                        listIds.remove(list.get(position).getJn_card_id());
                    }
                    list.get(position).setIsCheck("false");
                    holder.tv_shiyong.setText("");
                    holder.img_check.setImageResource(R.drawable.img_shopcar_check_nor);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_price;
        LinearLayout ll_item;
        TextView tv_shiyong;
        ImageView img_check;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
            tv_shiyong = (TextView) itemView.findViewById(R.id.tv_shiyong);
            img_check = (ImageView) itemView.findViewById(R.id.img_check);
        }

    }
}
