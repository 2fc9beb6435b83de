/*
 * Holds five text fields of a coupon with plain accessors; none is parsed here, so conversion and
 * its failures happen in callers.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * One coupon the user holds. discount is numeric text, end_date unix seconds as text.
 */
public class MyCouponInfo implements Serializable {
    private String shop_name;
    private String name;
    private String discount;
    private String price_lbound;
    /**
     * Seconds per the class comment, so a caller building a java.util.Date must multiply by 1000,
     * e.g. "60" becomes 60000L; passing the seconds straight in would land far too early.
     */
    private String end_date;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPrice_lbound() {
        return price_lbound;
    }

    public void setPrice_lbound(String price_lbound) {
        this.price_lbound = price_lbound;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
