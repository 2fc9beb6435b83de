/*
 * Holds one entry as twelve String fields with plain accessors: four ad_ fields, six shop_ fields
 * and the parentId and parentName pair. One type can stand for either kind of entry, and the
 * unused group simply stays null. The class has no flag of its own saying which kind an instance
 * is.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * One banner/ad entry (ad_*) or one goods tile (shop_*). parentId and parentName are set by the app, not sent by the server.
 */
public class ShopInfo implements Serializable {
    private String ad_id;
    private String ad_img;
    private String ad_type;
    private String ad_url;
    private String shop_id;
    private String shop_name;
    private String shop_img;
    /**
     * shop_price and shop_mprice are both text, so comparing them needs parsing first: "99.00" and
     * "129.00" differ by 30.00 only after conversion, while string comparison puts "99.00" above
     * "129.00".
     */
    private String shop_price;
    private String shop_mprice;
    /**
     * Count kept as text, so sorting by it as a String would put "10" before "9".
     */
    private String shop_hit;
    /**
     * parentId and parentName are set separately; setting one leaves the other as it was.
     */
    private String parentId;
    private String parentName;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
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

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getShop_mprice() {
        return shop_mprice;
    }

    public void setShop_mprice(String shop_mprice) {
        this.shop_mprice = shop_mprice;
    }

    public String getShop_hit() {
        return shop_hit;
    }

    public void setShop_hit(String shop_hit) {
        this.shop_hit = shop_hit;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
