/*
 * Carries one order line as six String fields with plain accessors that do no parsing, so any
 * arithmetic on price or quantity has to convert the text first.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * One goods line of an order being confirmed. sp_danjia is a decimal and sp_num an integer, both as text.
 */
public class ConfirmOrderInfo implements Serializable {
    private String sp_id;
    private String sp_name;
    private String sp_img;
    /**
     * Never parsed here, so bad text only fails where a caller converts it, e.g. new
     * BigDecimal("12.50") works while "abc" throws NumberFormatException.
     */
    private String sp_danjia;
    private String sp_num;
    private String sp_arrt;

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

    public String getSp_img() {
        return sp_img;
    }

    public void setSp_img(String sp_img) {
        this.sp_img = sp_img;
    }

    public String getSp_danjia() {
        return sp_danjia;
    }

    public void setSp_danjia(String sp_danjia) {
        this.sp_danjia = sp_danjia;
    }

    public String getSp_num() {
        return sp_num;
    }

    public void setSp_num(String sp_num) {
        this.sp_num = sp_num;
    }

    public String getSp_arrt() {
        return sp_arrt;
    }

    public void setSp_arrt(String sp_arrt) {
        this.sp_arrt = sp_arrt;
    }
}
