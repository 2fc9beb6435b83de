/*
 * Groups a list of ShopInfo elements under one shop_ty_id and shop_ty_name pair. All three values
 * are stored and returned unchanged, with the list held by reference.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class SPInfo implements Serializable{
    private List<ShopInfo> shop_list;
    private String shop_ty_id;
    private String shop_ty_name;

    public List<ShopInfo> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<ShopInfo> shop_list) {
        this.shop_list = shop_list;
    }

    public String getShop_ty_id() {
        return shop_ty_id;
    }

    public void setShop_ty_id(String shop_ty_id) {
        this.shop_ty_id = shop_ty_id;
    }

    public String getShop_ty_name() {
        return shop_ty_name;
    }

    public void setShop_ty_name(String shop_ty_name) {
        this.shop_ty_name = shop_ty_name;
    }

    @Override
    public String toString() {
        // shop_list is printed first, through the list's own toString, followed by the two quoted
        // String fields.
        return "SPInfo{" +
                "shop_list=" + shop_list +
                ", shop_ty_id='" + shop_ty_id + '\'' +
                ", shop_ty_name='" + shop_ty_name + '\'' +
                '}';
    }
}
