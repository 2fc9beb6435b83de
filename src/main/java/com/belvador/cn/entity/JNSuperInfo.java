/*
 * Collects four lists: banner and zhuanti of ShopInfo, coupons of CouponInfo, and shop of
 * JNSuperGoodInfo, each with a pass-through getter and setter and null until set. No toString is
 * defined, so printing an instance shows Object's default class name and hash, not the lists'
 * contents.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class JNSuperInfo implements Serializable {
    private List<ShopInfo> banner;
    private List<CouponInfo> coupons;
    private List<ShopInfo> zhuanti;
    private List<JNSuperGoodInfo> shop;

    public List<JNSuperGoodInfo> getShop() {
        return shop;
    }

    public void setShop(List<JNSuperGoodInfo> shop) {
        this.shop = shop;
    }

    public List<ShopInfo> getZhuanti() {
        return zhuanti;
    }

    public void setZhuanti(List<ShopInfo> zhuanti) {
        this.zhuanti = zhuanti;
    }

    public List<CouponInfo> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponInfo> coupons) {
        this.coupons = coupons;
    }

    public List<ShopInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<ShopInfo> banner) {
        this.banner = banner;
    }
}
