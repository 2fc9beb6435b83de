/*
 * Groups four BannerAndShopInfo sections, banner, newshop, shop and zhuantione, with a list of
 * ShopInfo in uncle. Accessors store and return references unchanged and create nothing, so any
 * section never set reads as null and callers must check before use.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class HomePageInfo implements Serializable{
    private BannerAndShopInfo banner;
    private BannerAndShopInfo newshop;
    private BannerAndShopInfo shop;
    private BannerAndShopInfo zhuantione;

    /**
     * uncle is the only list-valued field here; the other four fields each hold a single
     * BannerAndShopInfo object.
     */
    private List<ShopInfo> uncle;

    public BannerAndShopInfo getBanner() {
        return banner;
    }

    public void setBanner(BannerAndShopInfo banner) {
        this.banner = banner;
    }

    public BannerAndShopInfo getNewshop() {
        return newshop;
    }

    public void setNewshop(BannerAndShopInfo newshop) {
        this.newshop = newshop;
    }

    public BannerAndShopInfo getShop() {
        return shop;
    }

    public void setShop(BannerAndShopInfo shop) {
        this.shop = shop;
    }

    public BannerAndShopInfo getZhuantione() {
        return zhuantione;
    }

    public void setZhuantione(BannerAndShopInfo zhuantione) {
        this.zhuantione = zhuantione;
    }

    public List<ShopInfo> getUncle() {
        return uncle;
    }

    public void setUncle(List<ShopInfo> uncle) {
        this.uncle = uncle;
    }

    @Override
    public String toString() {
        // String concatenation calls each section's own toString when it is set and prints null
        // for each one that is not.
        return "HomePageInfo{" +
                "banner=" + banner +
                ", newshop=" + newshop +
                ", shop=" + shop +
                ", zhuantione=" + zhuantione +
                ", uncle=" + uncle +
                '}';
    }
}
