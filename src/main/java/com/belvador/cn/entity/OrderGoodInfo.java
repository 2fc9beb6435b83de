/*
 * Describes one order line item as nine String fields. The getters for pl_content, pl_leve and
 * imgs fall back to "" whenever StringUtils.isEmpty flags the stored value, while the other six
 * getters return their fields untouched. toString prints only those other six fields.
 */
package com.belvador.cn.entity;

import com.belvador.cn.util.StringUtils;

import java.io.Serializable;

/**
 * None of the setters normalise their input, so any empty-to-"" mapping happens only when a value
 * is read back through its getter.
 */
public class OrderGoodInfo implements Serializable {
    private String shop_id;
    private String goods_file1;
    private String goods_name;
    private String goods_attr;
    private String buy_price;
    private String buy_number;

    private String pl_content;
    private String pl_leve;
    private String imgs;
    /**
     * getPl_leve and getImgs follow the same rule as this getter. For example, a stored "" comes
     * back as "" and a stored "ok" comes back as "ok". The rule only evens out the empty cases
     * that StringUtils.isEmpty recognises.
     */
    public String getPl_content() {
        return StringUtils.isEmpty(pl_content) ? "":pl_content;
    }
    public void setPl_content(String pl_content) {
        this.pl_content = pl_content;
    }
    public String getPl_leve() {
        return StringUtils.isEmpty(pl_leve)?"":pl_leve;
    }
    public void setPl_leve(String pl_leve) {
        this.pl_leve = pl_leve;
    }
    public String getImgs() {
        return StringUtils.isEmpty(imgs)?"":imgs;
    }
    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_file1() {
        return goods_file1;
    }

    public void setGoods_file1(String goods_file1) {
        this.goods_file1 = goods_file1;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    @Override
    public String toString() {
        // Only shop_id, goods_file1, goods_name, goods_attr, buy_price and buy_number are printed.
        // pl_content, pl_leve and imgs are left out, so changes to those three never appear in
        // this output.
        return "OrderGoodInfo{" +
                "shop_id='" + shop_id + '\'' +
                ", goods_file1='" + goods_file1 + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_attr='" + goods_attr + '\'' +
                ", buy_price='" + buy_price + '\'' +
                ", buy_number='" + buy_number + '\'' +
                '}';
    }
}
