/*
 * Holds one cart line as plain String fields, plus four client-side fields for selection state and
 * counts. Setters store values as given. Only getCart_num changes what it returns, giving "0" when
 * StringUtils.isEmpty reports the stored count empty, while toString prints the raw fields. The
 * object implements Serializable, and every field is a String or int, so an instance can be passed
 * whole wherever Java serialization is used.
 */
package com.belvador.cn.entity;

import com.belvador.cn.util.StringUtils;

import java.io.Serializable;

public class ShopCarInfo implements Serializable {

    private String cart_id;
    private String goods_id;
    private String goods_stock;
    private String goods_file1;
    private String attr;
    private String goods_name;
    private String cart_num;
    private String cart_price;
    private String shopId;
    private String shopName;
    private String is_yhq;

    //自定义
    private String isCheck = "false";
    /**
     * The selection flags isCheck and isHeadCheck are kept as the text "false" rather than as
     * booleans, so code that reads them must compare strings. Both start as "false" on every new
     * instance.
     */
    private String isHeadCheck = "false";
    /**
     * goodNum and curGoodNum start at 0 and are plain ints with no bounds checks. Nothing in this
     * class ties them to cart_num or goods_stock.
     */
    private int goodNum = 0;
    private int curGoodNum = 0;

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getGoods_file1() {
        return goods_file1;
    }

    public void setGoods_file1(String goods_file1) {
        this.goods_file1 = goods_file1;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getCart_num() {
        // Returns "0" whenever StringUtils.isEmpty says the stored count is empty, so callers that
        // parse it get a numeric default. Any other text, numeric or not, is returned unchanged;
        // for example, "3" gives "3".
        return StringUtils.isEmpty(cart_num) ? "0" : cart_num;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public String getCart_price() {
        return cart_price;
    }

    public void setCart_price(String cart_price) {
        this.cart_price = cart_price;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getIs_yhq() {
        return is_yhq;
    }

    public void setIs_yhq(String is_yhq) {
        this.is_yhq = is_yhq;
    }


    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getIsHeadCheck() {
        return isHeadCheck;
    }

    public void setIsHeadCheck(String isHeadCheck) {
        this.isHeadCheck = isHeadCheck;
    }

    public int getGoodNum() {
        return goodNum;
    }

    public void setGoodNum(int goodNum) {
        this.goodNum = goodNum;
    }

    public int getCurGoodNum() {
        return curGoodNum;
    }

    public void setCurGoodNum(int curGoodNum) {
        this.curGoodNum = curGoodNum;
    }

    @Override
    public String toString() {
        // Prints the raw cart_num field rather than calling the getter, so an unset count shows as
        // null here while getCart_num gives "0".
        return "ShopCarInfo{" +
                "cart_id='" + cart_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_stock='" + goods_stock + '\'' +
                ", goods_file1='" + goods_file1 + '\'' +
                ", attr='" + attr + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", cart_num='" + cart_num + '\'' +
                ", cart_price='" + cart_price + '\'' +
                ", shopId='" + shopId + '\'' +
                ", shopName='" + shopName + '\'' +
                ", is_yhq='" + is_yhq + '\'' +
                ", isCheck='" + isCheck + '\'' +
                ", isHeadCheck='" + isHeadCheck + '\'' +
                ", goodNum=" + goodNum +
                ", curGoodNum=" + curGoodNum +
                '}';
    }
}
