/*
 * Describes one entry with eleven string fields: coupons_id, coupons_name, coupons_price,
 * coupons_start_dt, coupons_end_dt, coupons_manjian, coupons_img, sp_name, coupons_condition,
 * coupons_explain and coupons_type. Each field has a getter and setter that pass the text through
 * unchanged, so nothing here parses, validates or compares prices or dates. FanquanInfo,
 * JiFenInfo, MianFeiInfo and JNSuperInfo each hold lists of these objects.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class CouponInfo implements Serializable {
    private String coupons_id;
    private String coupons_name;
    /**
     * coupons_price and coupons_manjian are kept as text; any arithmetic on them must parse first
     * and handle null, since no setter rejects it.
     */
    private String coupons_price;
    /**
     * coupons_start_dt and coupons_end_dt are stored as given; any check of whether a date range
     * applies has to parse these strings first, because no method here interprets them.
     */
    private String coupons_start_dt;
    private String coupons_end_dt;
    private String coupons_manjian;
    private String coupons_img;

    public String getCoupons_type() {
        return coupons_type;
    }

    public void setCoupons_type(String coupons_type) {
        this.coupons_type = coupons_type;
    }

    private String sp_name;
    private String coupons_condition;
    private String coupons_explain;
    /**
     * coupons_type is a free string with no default and no set of allowed values enforced here, so
     * code branching on it must handle null and unexpected text.
     */
    private String coupons_type;

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getCoupons_condition() {
        return coupons_condition;
    }

    public void setCoupons_condition(String coupons_condition) {
        this.coupons_condition = coupons_condition;
    }

    public String getCoupons_explain() {
        return coupons_explain;
    }

    public void setCoupons_explain(String coupons_explain) {
        this.coupons_explain = coupons_explain;
    }

    public String getCoupons_manjian() {
        return coupons_manjian;
    }

    public void setCoupons_manjian(String coupons_manjian) {
        this.coupons_manjian = coupons_manjian;
    }

    public String getCoupons_img() {
        return coupons_img;
    }

    public void setCoupons_img(String coupons_img) {
        this.coupons_img = coupons_img;
    }

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getCoupons_name() {
        return coupons_name;
    }

    public void setCoupons_name(String coupons_name) {
        this.coupons_name = coupons_name;
    }

    public String getCoupons_price() {
        return coupons_price;
    }

    public void setCoupons_price(String coupons_price) {
        this.coupons_price = coupons_price;
    }

    public String getCoupons_start_dt() {
        return coupons_start_dt;
    }

    public void setCoupons_start_dt(String coupons_start_dt) {
        this.coupons_start_dt = coupons_start_dt;
    }

    public String getCoupons_end_dt() {
        return coupons_end_dt;
    }

    public void setCoupons_end_dt(String coupons_end_dt) {
        this.coupons_end_dt = coupons_end_dt;
    }

    @Override
    public String toString() {
        // Every field is printed in single quotes, so an unset value appears as 'null' and an
        // empty one as ''.
        return "CouponInfo{" +
                "coupons_id='" + coupons_id + '\'' +
                ", coupons_name='" + coupons_name + '\'' +
                ", coupons_price='" + coupons_price + '\'' +
                ", coupons_start_dt='" + coupons_start_dt + '\'' +
                ", coupons_end_dt='" + coupons_end_dt + '\'' +
                ", coupons_manjian='" + coupons_manjian + '\'' +
                ", coupons_img='" + coupons_img + '\'' +
                ", sp_name='" + sp_name + '\'' +
                ", coupons_condition='" + coupons_condition + '\'' +
                ", coupons_explain='" + coupons_explain + '\'' +
                ", coupons_type='" + coupons_type + '\'' +
                '}';
    }
}
