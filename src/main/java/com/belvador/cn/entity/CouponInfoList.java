/*
 * Wraps one list of CouponInfo, held by reference and null until set.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Coupons offered by one shop.
 */
public class CouponInfoList implements Serializable {
    private List<CouponInfo> list;

    public List<CouponInfo> getList() {
        return list;
    }

    public void setList(List<CouponInfo> list) {
        this.list = list;
    }
}
