/*
 * Pairs a coupons_explain string with a list of CouponInfo entries, both set and read through
 * plain accessors with no defaults. Its fields and accessors match MianFeiInfo and JiFenInfo, but
 * the three are separate types, so one cannot be assigned to another.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class FanquanInfo implements Serializable {
    private String coupons_explain;

    public String getCoupons_explain() {
        return coupons_explain;
    }

    public void setCoupons_explain(String coupons_explain) {
        this.coupons_explain = coupons_explain;
    }

    private List<CouponInfo> list;

    public List<CouponInfo> getList() {
        return list;
    }

    public void setList(List<CouponInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MianFeiInfo{" +
                "coupons_explain='" + coupons_explain + '\'' +
                ", list=" + list +
                '}';
    }
}
