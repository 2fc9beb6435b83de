/*
 * Wraps a single list of GoodInfo items in shop_list; the getter returns the stored reference,
 * null until setShop_list is called, and toString prints each item through GoodInfo.toString.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class GoodListInfo implements Serializable {
    private List<GoodInfo> shop_list;

    public List<GoodInfo> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<GoodInfo> shop_list) {
        this.shop_list = shop_list;
    }

    @Override
    public String toString() {
        return "GoodListInfo{" +
                "shop_list=" + shop_list +
                '}';
    }
}
