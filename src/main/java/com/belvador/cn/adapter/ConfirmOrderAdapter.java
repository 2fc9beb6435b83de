/*
 * Backs a ListView for order confirmation with one row per shop. Each row lists the shop's goods
 * as ItemConfirmOrderGoodView children and shows the shipping fee, the coupon discount, the goods
 * count and the shop's total. getView gets a holder and passes it to bindData, which rebuilds the
 * goods views and recomputes the total from the data on every bind. Coupon choices are stored on
 * the ConfirmOrderInfoList entries by setYHQPrice and setYHQPriceSetNull, and each call notifies
 * the list so rows rebind with the new discount. JXSumPrice repeats the per-shop arithmetic across
 * all shops to give the order total.
 */
package com.belvador.cn.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvador.cn.R;
import com.belvador.cn.activity.ConfirmOrderActivity;
import com.belvador.cn.dialog.ShopDiscountDialog;
import com.belvador.cn.entity.ConfirmOrderInfo;
import com.belvador.cn.entity.ConfirmOrderInfoList;
import com.belvador.cn.util.StringUtils;
import com.belvador.cn.view.ItemConfirmOrderGoodView;
import com.belvador.cn.view.Toasts;

import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {
    private List<ConfirmOrderInfoList> list;
    private LayoutInflater mInflater;
    private Context context;

    public ConfirmOrderAdapter(Context context, List<ConfirmOrderInfoList> list) {
        this.context=context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the ConfirmOrderInfoList at position, or null when no list was given. A position
        // out of range still throws from List.get.
        return list== null?null:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not stay tied to a shop when the list
        // changes.
        return position;
    }

    /**
     * Empties the caller's own list, because the adapter holds it by reference. It notifies only
     * when something was actually removed.
     */
    public void clear() {
        if (list != null && list.size() > 0) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null || convertView.getTag(2130903052 + position)==null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_confrim_order, null);
            mViewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            mViewHolder.container = (LinearLayout) convertView.findViewById(R.id.container);


            mViewHolder.tv_gj_goodNum = (TextView) convertView.findViewById(R.id.tv_gj_goodNum);

            mViewHolder.tv_yunfei_price = (TextView) convertView.findViewById(R.id.tv_yunfei_price);
            mViewHolder.tv_sum_price = (TextView) convertView.findViewById(R.id.tv_sum_price);
            mViewHolder.rl_yhq = (RelativeLayout) convertView.findViewById(R.id.rl_yhq);
            mViewHolder.tv_yhqprice = (TextView) convertView.findViewById(R.id.tv_yhqprice);

            mViewHolder.et_liuyan = (EditText) convertView.findViewById(R.id.et_liuyan);

            convertView.setTag(2130903052 + position);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag(2130903052 + position);
        }
        return bindData(position, convertView, mViewHolder);
    }

    /**
     * Stores the chosen coupon's id and amount on the shop at position. The next bindData for that
     * row subtracts the amount from the row total, and JXSumPrice subtracts it from the order
     * total.
     */
    public void setYHQPrice(String id,String price, int position) {
        list.get(position).setYhqPrice("" + price);
        list.get(position).setYhqId(""+id);
        notifyDataSetChanged();
    }

    /**
     * Resets every shop's coupon id and amount, then notifies once so all rows rebind with their
     * totals recomputed.
     */
    public void setYHQPriceSetNull() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setYhqId("");
            list.get(i).setYhqPrice("");
        }
        notifyDataSetChanged();
    }

    /**
     * Reports whether any shop has a coupon id set, stopping at the first match. An empty list
     * gives false.
     */
    public boolean checkYHQ(){
        boolean isYHQ=false;
        for(int i=0;i<list.size();i++){
            if(!StringUtils.isEmpty(list.get(i).getYhqId())){
                isYHQ=true;
                break;
            }
        }
        return isYHQ;
    }


    private class ViewHolder {
        TextView tv_shopName;
        LinearLayout container;

        TextView tv_gj_goodNum;
        TextView tv_yunfei_price;
        TextView tv_sum_price;
        TextView tv_yhqprice;
        RelativeLayout rl_yhq;
        EditText et_liuyan;
    }

    String liuyan;

    public String getLiuyanText(){
        return liuyan;
    }

    /**
     * Fills one row from the shop at position and returns the same view to getView. The total is
     * the sum of unit price times quantity over the goods, plus the shipping fee, minus the coupon
     * amount. For example, goods at 10.5 x 2 and 4 x 1 with shipping 6 and coupon 5 give 21 + 4 +
     * 6 - 5 = 26.0. Prices and quantities are parsed from strings, so a non-numeric value throws
     * NumberFormatException.
     */
    private View bindData(final int position, View convertView, ViewHolder holder) {
        holder.tv_shopName.setText("" + list.get(position).getSpname());

        List<ConfirmOrderInfo> confirmOrderInfoList=list.get(position).getList();


        double sumPrice = 0;
        int nums=0;
        if (confirmOrderInfoList!= null &&confirmOrderInfoList.size() > 0) {
            // Old goods views are removed first so a reused row does not show the previous shop's
            // goods next to the new ones.
            holder.container.removeAllViews();
            for (int i = 0; i < list.get(position).getList().size(); i++) {
                ItemConfirmOrderGoodView itemConfirmOrderGoodView= new ItemConfirmOrderGoodView(context, confirmOrderInfoList.get(i));
                holder.container.addView(itemConfirmOrderGoodView);

                double price=Double.parseDouble(confirmOrderInfoList.get(i).getSp_danjia());
                int num=Integer.parseInt(confirmOrderInfoList.get(i).getSp_num());
                nums=nums+num;
                sumPrice+=price*num;
            }

            holder.tv_yunfei_price.setText("运费"+list.get(position).getYunfei().getPs_price()+"元");
            // The fee is parsed and added only when it is set, so an unset fee still shows in the
            // label but leaves the total unchanged.
            if(!StringUtils.isEmpty(list.get(position).getYunfei().getPs_price())){
                sumPrice+=Double.parseDouble(list.get(position).getYunfei().getPs_price());
            }


            if(StringUtils.isEmpty(list.get(position).getYhqPrice())){
                holder.tv_yhqprice.setText("未使用优惠券");
            }else{
                holder.tv_yhqprice.setText("-"+list.get(position).getYhqPrice());
                sumPrice-=Double.parseDouble(list.get(position).getYhqPrice());
            }

          holder.tv_sum_price.setText("合计:" + sumPrice);

            //总共商品
            holder.tv_gj_goodNum.setText("共"+nums+"件商品");

            //留言：行重建时显示已填的留言
            holder.et_liuyan.setText(list.get(position).getLiuyan());
            // Each edit is written back to this shop's liuyan field, so the note is kept in the
            // list rather than only in the EditText.
            holder.et_liuyan.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(position).setLiuyan(""+holder.et_liuyan.getText().toString());
                }
            });

        }

        // This is set outside the goods check, so the coupon area responds even for a shop with no
        // goods. It shows an error tip when the shop has no coupons or a card is bound. Otherwise
        // it opens ShopDiscountDialog with the shop's coupons and this row's position.
        holder.rl_yhq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).getCouponlist()!=null && list.get(position).getCouponlist().size()>0){
                    //如果已经绑定了聚农卡，就不能优惠券同时使用
                    if(!StringUtils.isEmpty(ConfirmOrderActivity.cardid)){
                        Toasts.showTips(context,R.drawable.tips_error,"优惠券与聚农卡不可同时使用");
                    }else{
                        ShopDiscountDialog couponsDialog = new ShopDiscountDialog(context, R.style.MyDialogStyleBottom, list.get(position).getCouponlist(), position);
                        couponsDialog.show();
                    }
                }else{
                    Toasts.showTips(context,R.drawable.tips_error,"该商铺无可用的优惠券");
                }
            }
        });
        return convertView;
    }


    /**
     * Totals the whole order using the same per-shop arithmetic as bindData: goods price times
     * quantity, plus shipping, minus coupon, summed over every shop. For example, shops totalling
     * 26.0 and 15.0 give 41.0. A non-numeric price or quantity throws NumberFormatException.
     */
    public double JXSumPrice() {
        double sumPrice = 0;
        for(int i=0;i<list.size();i++){

            List<ConfirmOrderInfo> confirmOrderInfoList=list.get(i).getList();

            for (int j = 0; j < confirmOrderInfoList.size(); j++) {
                double price = Double.parseDouble(confirmOrderInfoList.get(j).getSp_danjia());
                int num = Integer.parseInt(confirmOrderInfoList.get(j).getSp_num());
                sumPrice += price * num;
            }

            //运费
            if (!StringUtils.isEmpty(list.get(i).getYunfei().getPs_price())) {
                sumPrice += Double.parseDouble(list.get(i).getYunfei().getPs_price());
            }

            //优惠券
            if (!StringUtils.isEmpty(list.get(i).getYhqPrice())) {
                sumPrice -= Double.parseDouble(list.get(i).getYhqPrice());
            }
        }

        return sumPrice;
    }

}
