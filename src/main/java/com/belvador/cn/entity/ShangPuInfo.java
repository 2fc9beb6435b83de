/*
 * Holds ten String fields, each with a plain getter and setter. It is referenced as the nested
 * sp_info of SPInfoList. No value is parsed, defaulted or checked, so values such as
 * sp_auth_level, sp_credit_level, sp_haoping and sp_register_dt stay as raw text for callers to
 * interpret.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class ShangPuInfo implements Serializable{

    /**
     * ProductDetailsInfo also has an is_favor field, but the two classes are independent, and
     * nothing here keeps their values in step.
     */
    private String is_favor;
    private String sp_address;
    private String sp_auth_level;
    private String sp_credit_level;
    private String sp_haoping;
    private String sp_id;
    private String sp_logo;
    private String sp_name;
    private String sp_product;
    private String sp_register_dt;

    public String getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(String is_favor) {
        this.is_favor = is_favor;
    }

    public String getSp_address() {
        return sp_address;
    }

    public void setSp_address(String sp_address) {
        this.sp_address = sp_address;
    }

    public String getSp_auth_level() {
        return sp_auth_level;
    }

    public void setSp_auth_level(String sp_auth_level) {
        this.sp_auth_level = sp_auth_level;
    }

    public String getSp_credit_level() {
        return sp_credit_level;
    }

    public void setSp_credit_level(String sp_credit_level) {
        this.sp_credit_level = sp_credit_level;
    }

    public String getSp_haoping() {
        return sp_haoping;
    }

    public void setSp_haoping(String sp_haoping) {
        this.sp_haoping = sp_haoping;
    }

    public String getSp_id() {
        return sp_id;
    }

    public void setSp_id(String sp_id) {
        this.sp_id = sp_id;
    }

    public String getSp_logo() {
        return sp_logo;
    }

    public void setSp_logo(String sp_logo) {
        this.sp_logo = sp_logo;
    }

    public String getSp_name() {
        return sp_name;
    }

    public void setSp_name(String sp_name) {
        this.sp_name = sp_name;
    }

    public String getSp_product() {
        return sp_product;
    }

    public void setSp_product(String sp_product) {
        this.sp_product = sp_product;
    }

    public String getSp_register_dt() {
        return sp_register_dt;
    }

    public void setSp_register_dt(String sp_register_dt) {
        this.sp_register_dt = sp_register_dt;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order, each quoted, so a null field appears as
        // 'null'.
        return "ShangPuInfo{" +
                "is_favor='" + is_favor + '\'' +
                ", sp_address='" + sp_address + '\'' +
                ", sp_auth_level='" + sp_auth_level + '\'' +
                ", sp_credit_level='" + sp_credit_level + '\'' +
                ", sp_haoping='" + sp_haoping + '\'' +
                ", sp_id='" + sp_id + '\'' +
                ", sp_logo='" + sp_logo + '\'' +
                ", sp_name='" + sp_name + '\'' +
                ", sp_product='" + sp_product + '\'' +
                ", sp_register_dt='" + sp_register_dt + '\'' +
                '}';
    }
}
