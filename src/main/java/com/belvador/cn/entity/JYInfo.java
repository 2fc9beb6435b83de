/*
 * Keeps three text fields with plain accessors and no parsing.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * One balance (wallet) record: what it was, the amount, and when.
 */
public class JYInfo implements Serializable {
    private String jy_title;
    /**
     * Amount as text; any sign or decimal places are whatever was set, since nothing here formats
     * or checks it.
     */
    private String jy_money;
    private String jy_time;

    public String getJy_title() {
        return jy_title;
    }

    public void setJy_title(String jy_title) {
        this.jy_title = jy_title;
    }

    public String getJy_money() {
        return jy_money;
    }

    public void setJy_money(String jy_money) {
        this.jy_money = jy_money;
    }

    public String getJy_time() {
        return jy_time;
    }

    public void setJy_time(String jy_time) {
        this.jy_time = jy_time;
    }
}
