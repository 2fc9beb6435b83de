/*
 * Models a shop entry as an id, a name, a nested count object and a list of nested goods, all held
 * by reference through plain accessors. GoodsNum and Good are static nested types that also
 * implement Serializable, which default Java serialization of the outer object needs for its
 * fields of those types.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A collected shop with its goods count and a few of its goods.
 */
public class CollectionShopInfo implements Serializable {
    private String shop_id;
    private String shop_name;
    /**
     * Wrapped in its own object rather than held as a number, so the count is reached through
     * getGoods_num().getCnt() and either step can be null.
     */
    private GoodsNum goods_num;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * here too.
     */
    private List<Good> list;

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

    public GoodsNum getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(GoodsNum goods_num) {
        this.goods_num = goods_num;
    }

    public List<Good> getList() {
        return list;
    }

    public void setList(List<Good> list) {
        this.list = list;
    }

    /**
     * Goods count of the shop, sent as {"cnt":...}.
     */
    public static class GoodsNum implements Serializable {
        private String cnt;

        public String getCnt() {
            return cnt;
        }

        public void setCnt(String cnt) {
            this.cnt = cnt;
        }
    }

    /**
     * One goods of the shop; uid is the goods id.
     */
    public static class Good implements Serializable {
        private String uid;
        private String goods_sale_price;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGoods_sale_price() {
            return goods_sale_price;
        }

        public void setGoods_sale_price(String goods_sale_price) {
            this.goods_sale_price = goods_sale_price;
        }
    }
}
