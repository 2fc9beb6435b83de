/*
 * Bundles a list of ConfirmOrderInfo items with the string fields ps_id, yhq_id, liuyan and
 * ps_price. All accessors store and return values as given, with no defaults, so getList returns
 * null until setList is called, and the list reference passed to setList is the one kept, so later
 * changes to that list show through here.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class ConfirmOrderShopInfo implements Serializable {
    private String ps_id;
    private String yhq_id;

    public String getPs_id() {
        return ps_id;
    }

    public void setPs_id(String ps_id) {
        this.ps_id = ps_id;
    }

    public String getYhq_id() {
        return yhq_id;
    }

    public void setYhq_id(String yhq_id) {
        this.yhq_id = yhq_id;
    }

    private List<ConfirmOrderInfo> list;
    private String liuyan;
    private String ps_price;

    public List<ConfirmOrderInfo> getList() {
        return list;
    }

    public void setList(List<ConfirmOrderInfo> list) {
        this.list = list;
    }

    public String getLiuyan() {
        return liuyan;
    }

    public void setLiuyan(String liuyan) {
        this.liuyan = liuyan;
    }

    public String getPs_price() {
        return ps_price;
    }

    public void setPs_price(String ps_price) {
        this.ps_price = ps_price;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, which prints each ConfirmOrderInfo in
        // turn, so output length grows with the number of items.
        return "ConfirmOrderShopInfo{" +
                "ps_id='" + ps_id + '\'' +
                ", yhq_id='" + yhq_id + '\'' +
                ", list=" + list +
                ", liuyan='" + liuyan + '\'' +
                ", ps_price='" + ps_price + '\'' +
                '}';
    }
}
