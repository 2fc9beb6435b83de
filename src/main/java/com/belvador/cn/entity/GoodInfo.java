/*
 * Holds one item's data as seventeen string fields plus a Long, selectId, each with a pass-through
 * getter and setter and no defaults or checks. Prices, counts and ids all stay as text, so any
 * arithmetic or comparison must parse and null-check them first. GoodListInfo and MyFootprintInfo
 * each keep lists of these objects.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class GoodInfo implements Serializable {
    private String shop_id;
    private String shop_name;
    private String shop_sale_price;
    private String shop_img;
    private String goods_details;
    private String shop_price;
    private String shop_mprice;
    private String shop_status;
    private String shop_hit;
    /**
     * shop_num is text; summing quantities needs parsing and a null check, since no setter
     * converts or rejects values.
     */
    private String shop_num;

    public String getShop_danjia() {
        return shop_danjia;
    }

    public void setShop_danjia(String shop_danjia) {
        this.shop_danjia = shop_danjia;
    }

    /**
     * shop_danjia is stored independently of shop_price, shop_sale_price and shop_mprice; no
     * method derives one price from another, so each must be set on its own.
     */
    private String shop_danjia;

    public String getShop_num() {
        return shop_num;
    }

    public void setShop_num(String shop_num) {
        this.shop_num = shop_num;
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

    public String getShop_status() {
        return shop_status;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    public String getShop_hit() {
        return shop_hit;
    }

    public void setShop_hit(String shop_hit) {
        this.shop_hit = shop_hit;
    }

    public String getGoods_details() {
        return goods_details;
    }

    public void setGoods_details(String goods_details) {
        this.goods_details = goods_details;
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

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    @Override
    public String toString() {
        // Only the first nine fields, shop_id through shop_hit, are printed; shop_num,
        // shop_danjia, selectId, browse_at, shop_arrt, shouhou_zt, shouhou_id, foot_id and sp_id
        // do not appear in this output.
        return "GoodInfo{" +
                "shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_sale_price='" + shop_sale_price + '\'' +
                ", shop_img='" + shop_img + '\'' +
                ", goods_details='" + goods_details + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", shop_mprice='" + shop_mprice + '\'' +
                ", shop_status='" + shop_status + '\'' +
                ", shop_hit='" + shop_hit + '\'' +
                '}';
    }

    public Long getSelectId() {
        return selectId;
    }

    public void setSelectId(Long selectId) {
        this.selectId = selectId;
    }

    /**
     * selectId is a boxed Long, so it is null until set, and unboxing it into a long without a
     * check throws NullPointerException.
     */
    private Long selectId;

    public String getBrowse_at() {
        return browse_at;
    }

    public void setBrowse_at(String browse_at) {
        this.browse_at = browse_at;
    }

    /**
     * browse_at here is separate from the browse_at field on MyFootprintInfo; setting one does not
     * change the other.
     */
    private String browse_at;

    public String getShop_arrt() {
        return shop_arrt;
    }

    public void setShop_arrt(String shop_arrt) {
        this.shop_arrt = shop_arrt;
    }

    private String shop_arrt;

    public String getShouhou_zt() {
        return shouhou_zt;
    }

    public void setShouhou_zt(String shouhou_zt) {
        this.shouhou_zt = shouhou_zt;
    }

    private String shouhou_zt;

    public String getShouhou_id() {
        return shouhou_id;
    }

    public void setShouhou_id(String shouhou_id) {
        this.shouhou_id = shouhou_id;
    }

    private String shouhou_id;

    public String getFoot_id() {
        return foot_id;
    }

    public void setFoot_id(String foot_id) {
        this.foot_id = foot_id;
    }

    /**
     * foot_id, sp_id and shop_id are distinct fields; setting one does not fill the others, so
     * each caller must read the one its data was stored in.
     */
    private String foot_id;

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    private String sp_id;
}
