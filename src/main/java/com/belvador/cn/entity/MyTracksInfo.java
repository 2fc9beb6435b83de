/*
 * Pairs a shop_id with a browse_at value, both plain Strings, with direct accessors and a toString
 * that quotes each one; neither field is checked or parsed.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * 我的足迹
 */

public class MyTracksInfo implements Serializable {

    private String shop_id;
    private String browse_at;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getBrowse_at() {
        return browse_at;
    }

    public void setBrowse_at(String browse_at) {
        this.browse_at = browse_at;
    }

    @Override
    public String toString() {
        return "MyTracksInfo{" +
                "shop_id='" + shop_id + '\'' +
                ", browse_at='" + browse_at + '\'' +
                '}';
    }
}
