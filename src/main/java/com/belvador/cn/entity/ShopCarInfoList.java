/*
 * Groups the cart lines of one shop under that shop's id, name and is_yhq value. cart_list holds
 * ShopCarInfo entries and is null until setCart_list is called. Nothing here copies the shop
 * fields into the lines, which carry their own shopId, shopName and is_yhq.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class ShopCarInfoList implements Serializable {
    private String is_yhq;
    private String shop_id;
    private String shop_name;
    /**
     * The list is stored by reference, so changes made through the list returned by getCart_list
     * show up in this object.
     */
    private List<ShopCarInfo> cart_list;


    public String getIs_yhq() {
        return is_yhq;
    }

    public void setIs_yhq(String is_yhq) {
        this.is_yhq = is_yhq;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public List<ShopCarInfo> getCart_list() {
        return cart_list;
    }

    public void setCart_list(List<ShopCarInfo> cart_list) {
        this.cart_list = cart_list;
    }

    @Override
    public String toString() {
        return "ShopCarInfoList{" +
                "is_yhq='" + is_yhq + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", cart_list=" + cart_list +
                '}';
    }
}
