/*
 * Pairs a shop_all text value with one nested ShangPuInfo held in sp_info. Despite the class name,
 * it contains no list.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class SPInfoList implements Serializable{
    /**
     * This field has no private modifier, so code in the same package can read or write it
     * directly, bypassing getShop_all and setShop_all.
     */
    String shop_all;
    private ShangPuInfo sp_info;

    public String getShop_all() {
        return shop_all;
    }

    public void setShop_all(String shop_all) {
        this.shop_all = shop_all;
    }

    /**
     * Returns the same ShangPuInfo object that was passed to setSp_info, or null if none was set,
     * so edits made to it are shared with whoever set it.
     */
    public ShangPuInfo getSp_info() {
        return sp_info;
    }

    public void setSp_info(ShangPuInfo sp_info) {
        this.sp_info = sp_info;
    }

    @Override
    public String toString() {
        return "SPInfoList{" +
                "shop_all='" + shop_all + '\'' +
                ", sp_info=" + sp_info +
                '}';
    }
}
