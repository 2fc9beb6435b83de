/*
 * Carries four string fields, f_uid, goods_name, goods_sale_price and goods_market_price, through
 * plain pass-through getters and setters. The prices stay as text, so any arithmetic or comparison
 * on them must parse first and allow for null. No toString is defined, so printing an instance
 * gives Object's default class name and hash form.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class CollectionGoodInfo implements Serializable {
    private String f_uid;
    private String goods_name;
    private String goods_sale_price;
    private String goods_market_price;

    public String getF_uid() {
        return f_uid;
    }

    public void setF_uid(String f_uid) {
        this.f_uid = f_uid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_sale_price() {
        return goods_sale_price;
    }

    public void setGoods_sale_price(String goods_sale_price) {
        this.goods_sale_price = goods_sale_price;
    }

    public String getGoods_market_price() {
        return goods_market_price;
    }

    public void setGoods_market_price(String goods_market_price) {
        this.goods_market_price = goods_market_price;
    }
}
