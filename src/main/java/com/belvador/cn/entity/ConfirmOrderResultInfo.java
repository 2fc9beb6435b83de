/*
 * Holds the string results of an order confirmation: sub_url, is_card, total_money, shop_jiage,
 * order_num, card_money, yh_money and balance. Every accessor passes its text through unchanged
 * except getCard_money, which returns the fixed text "0.00" whenever StringUtils.isEmpty reports
 * the stored value empty. Callers that display or add card_money can therefore rely on getting a
 * number-shaped string from the getter, while the other amounts need their own null handling.
 */
package com.belvador.cn.entity;

import com.belvador.cn.util.StringUtils;

import java.io.Serializable;

public class ConfirmOrderResultInfo implements Serializable {
    private String sub_url;

    public String getIs_card() {
        return is_card;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }

    private String is_card;

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getShop_jiage() {
        return shop_jiage;
    }

    public void setShop_jiage(String shop_jiage) {
        this.shop_jiage = shop_jiage;
    }

    private String total_money;
    private String shop_jiage;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    private String order_num;

    public String getCard_money() {
        // For example, after setCard_money("12.50") this returns "12.50"; for a stored value that
        // StringUtils.isEmpty accepts as empty, it returns "0.00" instead, and the field itself is
        // left unchanged.
        if(StringUtils.isEmpty(card_money)){
            return "0.00";
        }else{
            return card_money;
        }
    }

    public void setCard_money(String card_money) {
        this.card_money = card_money;
    }

    private String card_money;

    public String getYh_money() {
        return yh_money;
    }

    public void setYh_money(String yh_money) {
        this.yh_money = yh_money;
    }

    private String yh_money;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    private String balance;

    @Override
    public String toString() {
        // toString reads card_money directly, so it shows the raw stored value, not the "0.00"
        // substitute that getCard_money would give.
        return "ConfirmOrderResultInfo{" +
                "sub_url='" + sub_url + '\'' +
                ", total_money='" + total_money + '\'' +
                ", shop_jiage='" + shop_jiage + '\'' +
                ", order_num='" + order_num + '\'' +
                ", card_money='" + card_money + '\'' +
                ", yh_money='" + yh_money + '\'' +
                ", balance='" + balance + '\'' +
                ", is_card='" + is_card + '\'' +
                '}';
    }
}
