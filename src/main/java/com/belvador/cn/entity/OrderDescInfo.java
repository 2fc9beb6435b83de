/*
 * Carries one order detail record as seventeen String fields plus shoplist, a list of GoodInfo
 * elements. Every setter stores its value as given, and every getter returns the stored value
 * unchanged except getEnd_time, which substitutes a default when the stored text is empty. No
 * value is parsed or checked here, so any sum, comparison or status test has to be done by the
 * caller on the raw text. toString prints all eighteen fields in declaration order, except that
 * shoplist appears before shop_jifen.
 */
package com.belvador.cn.entity;

import com.belvador.cn.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * name：订单详情
 */

public class OrderDescInfo implements Serializable {

    private String order_num;
    private String sh_uname;
    private String sh_mobile;
    private String sh_address;
    private String shop_yunfei;
    private String shop_total;
    private String shop_youhui;
    private String shop_creationtime;
    private String liuyan;
    private String zhzf_dt;
    private String yezf_jiage;
    private String jnk_jiage;
    private String sp_id;
    private String sp_name;
    private String order_status;
    private String end_time;
    private String shop_jifen;
    /**
     * Kept by reference: setShoplist stores the caller's list object and getShoplist hands back
     * that same object, so a change made through either side is seen by the other. The field is
     * null until the setter is called.
     */
    private List<GoodInfo> shoplist;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getSh_uname() {
        return sh_uname;
    }

    public void setSh_uname(String sh_uname) {
        this.sh_uname = sh_uname;
    }

    public String getSh_mobile() {
        return sh_mobile;
    }

    public void setSh_mobile(String sh_mobile) {
        this.sh_mobile = sh_mobile;
    }

    public String getSh_address() {
        return sh_address;
    }

    public void setSh_address(String sh_address) {
        this.sh_address = sh_address;
    }

    public String getShop_yunfei() {
        return shop_yunfei;
    }

    public void setShop_yunfei(String shop_yunfei) {
        this.shop_yunfei = shop_yunfei;
    }

    public String getShop_total() {
        return shop_total;
    }

    public void setShop_total(String shop_total) {
        this.shop_total = shop_total;
    }

    public String getShop_youhui() {
        return shop_youhui;
    }

    public void setShop_youhui(String shop_youhui) {
        this.shop_youhui = shop_youhui;
    }

    public String getShop_creationtime() {
        return shop_creationtime;
    }

    public void setShop_creationtime(String shop_creationtime) {
        this.shop_creationtime = shop_creationtime;
    }

    public String getLiuyan() {
        return liuyan;
    }

    public void setLiuyan(String liuyan) {
        this.liuyan = liuyan;
    }

    public String getZhzf_dt() {
        return zhzf_dt;
    }

    public void setZhzf_dt(String zhzf_dt) {
        this.zhzf_dt = zhzf_dt;
    }

    public String getYezf_jiage() {
        return yezf_jiage;
    }

    public void setYezf_jiage(String yezf_jiage) {
        this.yezf_jiage = yezf_jiage;
    }

    public String getJnk_jiage() {
        return jnk_jiage;
    }

    public void setJnk_jiage(String jnk_jiage) {
        this.jnk_jiage = jnk_jiage;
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

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * Returns "0" when StringUtils.isEmpty flags the stored end_time, and otherwise returns the
     * stored text unchanged. For example, a stored "" reads back as "0" and "42" reads back as
     * "42". A caller that runs Integer.parseInt on the result therefore gets 0 instead of a
     * NumberFormatException for empty text.
     */
    public String getEnd_time() {
        return StringUtils.isEmpty(end_time)?"0":end_time;
    }

    /**
     * No normalising happens on write, so the field itself can still hold empty text; only the
     * getter applies the "0" default.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<GoodInfo> getShoplist() {
        return shoplist;
    }

    public void setShoplist(List<GoodInfo> shoplist) {
        this.shoplist = shoplist;
    }

    public String getShop_jifen() {
        return shop_jifen;
    }

    public void setShop_jifen(String shop_jifen) {
        this.shop_jifen = shop_jifen;
    }

    @Override
    public String toString() {
        // Prints the raw end_time field rather than calling getEnd_time, so an empty value appears
        // here as '' or 'null' even though the getter would report "0". shoplist is rendered
        // through the list's own toString.
        return "OrderDescInfo{" +
                "order_num='" + order_num + '\'' +
                ", sh_uname='" + sh_uname + '\'' +
                ", sh_mobile='" + sh_mobile + '\'' +
                ", sh_address='" + sh_address + '\'' +
                ", shop_yunfei='" + shop_yunfei + '\'' +
                ", shop_total='" + shop_total + '\'' +
                ", shop_youhui='" + shop_youhui + '\'' +
                ", shop_creationtime='" + shop_creationtime + '\'' +
                ", liuyan='" + liuyan + '\'' +
                ", zhzf_dt='" + zhzf_dt + '\'' +
                ", yezf_jiage='" + yezf_jiage + '\'' +
                ", jnk_jiage='" + jnk_jiage + '\'' +
                ", sp_id='" + sp_id + '\'' +
                ", sp_name='" + sp_name + '\'' +
                ", order_status='" + order_status + '\'' +
                ", end_time='" + end_time + '\'' +
                ", shoplist=" + shoplist +
                ", shop_jifen='" + shop_jifen + '\'' +
                '}';
    }
}
