/*
 * Groups one shop's order lines, shipping object and coupon list with free-text and chosen-coupon
 * fields. Every accessor stores or returns the reference as is, with no defaults, so the lists and
 * yunfei stay null until set.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One shop of an order being confirmed. liuyan, yhqId and yhqPrice are filled in by the app.
 */
public class ConfirmOrderInfoList implements Serializable {
    private String spid;
    private String spname;
    private String liuyan;
    /**
     * yhqId and yhqPrice are independent fields: setting one never updates the other, so code that
     * picks or clears a coupon has to set both.
     */
    private String yhqId;
    private String yhqPrice;
    private YunFeiInfo yunfei;
    /**
     * Order lines of this shop; couponlist below is a separate list of another type.
     */
    private List<ConfirmOrderInfo> list;
    private List<CouponInfo> couponlist;

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getSpname() {
        return spname;
    }

    public void setSpname(String spname) {
        this.spname = spname;
    }

    public String getLiuyan() {
        return liuyan;
    }

    public void setLiuyan(String liuyan) {
        this.liuyan = liuyan;
    }

    public String getYhqId() {
        return yhqId;
    }

    public void setYhqId(String yhqId) {
        this.yhqId = yhqId;
    }

    public String getYhqPrice() {
        return yhqPrice;
    }

    public void setYhqPrice(String yhqPrice) {
        this.yhqPrice = yhqPrice;
    }

    public YunFeiInfo getYunfei() {
        return yunfei;
    }

    public void setYunfei(YunFeiInfo yunfei) {
        this.yunfei = yunfei;
    }

    public List<ConfirmOrderInfo> getList() {
        return list;
    }

    public void setList(List<ConfirmOrderInfo> list) {
        this.list = list;
    }

    public List<CouponInfo> getCouponlist() {
        return couponlist;
    }

    public void setCouponlist(List<CouponInfo> couponlist) {
        this.couponlist = couponlist;
    }
}
