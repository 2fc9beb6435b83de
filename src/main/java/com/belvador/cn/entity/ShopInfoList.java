package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Goods list of the "guess you like" answer.
 */
public class ShopInfoList implements Serializable {
    private List<ShopInfo> shop_list;

    public List<ShopInfo> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<ShopInfo> shop_list) {
        this.shop_list = shop_list;
    }
}
