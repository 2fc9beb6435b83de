/*
 * Summarises one order as eleven String fields plus a list of OrderGoodInfo items, each exposed
 * through a plain getter and setter with no defaults or checks. This class does not override
 * toString, unlike the other classes here, so logging an instance shows only the class name and
 * hash code, not the field values. Nothing here ties the totals or already_paid to the items in
 * list; any such consistency is up to the caller.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * name：订单信息
 */

public class OrderInfo implements Serializable{

    private String shop_total;
    private String shop_youhui;
    /**
     * ordersn and orderid are separate fields, and no link between them is enforced here, so a
     * caller has to pick the one its request needs.
     */
    private String ordersn;
    private String status;
    private String ispl_id;
    private String orderid;
    private String psfs_id;
    private String supplier_id;
    private String ps_price;
    private String shop_name;
    /***已支付*/
    private String already_paid;
    /**
     * Held by reference: the list passed to setList is the same object that getList returns, so a
     * caller that mutates it changes this order's items. The field is null until it is set.
     */
    private List<OrderGoodInfo> list;

    public List<OrderGoodInfo> getList() {
        return list;
    }

    public void setList(List<OrderGoodInfo> list) {
        this.list = list;
    }

    public String getShop_total() {
        return shop_total;
    }

    public void setShop_total(String shop_total) {
        this.shop_total = shop_total;
    }

    public String getShop_youhui() {
        return shop_youhui;
    }

    public void setShop_youhui(String shop_youhui) {
        this.shop_youhui = shop_youhui;
    }

    public String getIspl_id() {
        return ispl_id;
    }

    public void setIspl_id(String ispl_id) {
        this.ispl_id = ispl_id;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPs_price() {
        return ps_price;
    }

    public void setPs_price(String ps_price) {
        this.ps_price = ps_price;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPsfs_id() {
        return psfs_id;
    }

    public void setPsfs_id(String psfs_id) {
        this.psfs_id = psfs_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getAlready_paid() {
        return already_paid;
    }

    public void setAlready_paid(String already_paid) {
        this.already_paid = already_paid;
    }
}
