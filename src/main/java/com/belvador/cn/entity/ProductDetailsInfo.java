/*
 * Carries one product detail payload as twelve String fields, a list of image strings in shop_img
 * and a list of GoodInfo elements in tl_shop_list. Every accessor is a direct read or write with
 * no defaults, parsing or validation, so shop_sale_price, shop_market_price, shop_stock and the
 * rest arrive as text that callers must interpret themselves. Both lists are held by reference.
 * toString prints all fourteen fields.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * name：商品详情
 */

public class ProductDetailsInfo implements Serializable{

    /**
     * is_favor is typed as String, not boolean, and is never interpreted here, so callers have to
     * compare it as text.
     */
    private String is_favor;
    private String shop_id;
    private String shop_name;
    private String shop_sale_price;
    private String shop_market_price;
    private String shop_stock;
    private String shop_status;
    private String shop_total;
    /**
     * The setter stores the given list object and the getter returns it unchanged, so any mutation
     * is shared with the caller. The field is null until it is set.
     */
    private List<String> shop_img;
    private String sp_id;
    private String sp_name;
    private String sp_logo;
    private String sp_add;
    /**
     * Uses the same element type as OrderDescInfo.shoplist. Like the other list here, it is stored
     * and returned by reference.
     */
    private List<GoodInfo> tl_shop_list;

    /**
     * The sp_add accessors are declared first, but the field itself and its place in toString come
     * after sp_logo. Accessor order has no effect on behaviour.
     */
    public String getSp_add() {
        return sp_add;
    }

    public void setSp_add(String sp_add) {
        this.sp_add = sp_add;
    }

    public String getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(String is_favor) {
        this.is_favor = is_favor;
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

    public String getShop_sale_price() {
        return shop_sale_price;
    }

    public void setShop_sale_price(String shop_sale_price) {
        this.shop_sale_price = shop_sale_price;
    }

    public String getShop_market_price() {
        return shop_market_price;
    }

    public void setShop_market_price(String shop_market_price) {
        this.shop_market_price = shop_market_price;
    }

    public String getShop_stock() {
        return shop_stock;
    }

    public void setShop_stock(String shop_stock) {
        this.shop_stock = shop_stock;
    }

    public String getShop_status() {
        return shop_status;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    public String getShop_total() {
        return shop_total;
    }

    public void setShop_total(String shop_total) {
        this.shop_total = shop_total;
    }

    public List<String> getShop_img() {
        return shop_img;
    }

    public void setShop_img(List<String> shop_img) {
        this.shop_img = shop_img;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getSp_logo() {
        return sp_logo;
    }

    public void setSp_logo(String sp_logo) {
        this.sp_logo = sp_logo;
    }

    public List<GoodInfo> getTl_shop_list() {
        return tl_shop_list;
    }

    public void setTl_shop_list(List<GoodInfo> tl_shop_list) {
        this.tl_shop_list = tl_shop_list;
    }

    @Override
    public String toString() {
        // Lists are rendered through their own toString, and a null String field or list appears
        // as the text null.
        return "ProductDetailsInfo{" +
                "is_favor='" + is_favor + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_sale_price='" + shop_sale_price + '\'' +
                ", shop_market_price='" + shop_market_price + '\'' +
                ", shop_stock='" + shop_stock + '\'' +
                ", shop_status='" + shop_status + '\'' +
                ", shop_total='" + shop_total + '\'' +
                ", shop_img=" + shop_img +
                ", sp_id='" + sp_id + '\'' +
                ", sp_name='" + sp_name + '\'' +
                ", sp_logo='" + sp_logo + '\'' +
                ", sp_add='" + sp_add + '\'' +
                ", tl_shop_list=" + tl_shop_list +
                '}';
    }
}
