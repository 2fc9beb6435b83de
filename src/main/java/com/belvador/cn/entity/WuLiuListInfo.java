/*
 * Holds five String fields: kd_num, kd_name, kd_zt, shop_img and kd_list. Each is returned exactly
 * as set and printed raw by toString. No getter supplies a default, so unset fields come back
 * null.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class WuLiuListInfo implements Serializable {
    private String kd_num;
    private String kd_name;
    private String kd_zt;
    private String shop_img;
    /**
     * kd_list is a single String, not a collection, so any entries inside it must be parsed by the
     * code that reads it. This class does no splitting.
     */
    private String kd_list;

    public String getKd_num() {
        return kd_num;
    }

    public void setKd_num(String kd_num) {
        this.kd_num = kd_num;
    }

    public String getKd_name() {
        return kd_name;
    }

    public void setKd_name(String kd_name) {
        this.kd_name = kd_name;
    }

    public String getKd_zt() {
        return kd_zt;
    }

    public void setKd_zt(String kd_zt) {
        this.kd_zt = kd_zt;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getKd_list() {
        return kd_list;
    }

    public void setKd_list(String kd_list) {
        this.kd_list = kd_list;
    }


    @Override
    public String toString() {
        return "WuLiuListInfo{" +
                "kd_num='" + kd_num + '\'' +
                ", kd_name='" + kd_name + '\'' +
                ", kd_zt='" + kd_zt + '\'' +
                ", shop_img='" + shop_img + '\'' +
                ", kd_list='" + kd_list + '\'' +
                '}';
    }
}
