package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One home-page block: its banner or goods entries.
 */
public class BannerAndShopInfo implements Serializable {
    private List<ShopInfo> list;

    public List<ShopInfo> getList() {
        return list;
    }

    public void setList(List<ShopInfo> list) {
        this.list = list;
    }
}
