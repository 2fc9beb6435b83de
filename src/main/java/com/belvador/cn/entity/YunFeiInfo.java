/*
 * Holds ps_uid, ps_name and ps_price as Strings, stored and returned unchanged.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class YunFeiInfo implements Serializable {
    private String ps_uid;
    private String ps_name;
    /**
     * ps_price is text, so any arithmetic needs a parse elsewhere. Nothing here checks that it is
     * numeric or non-empty.
     */
    private String ps_price;

    public String getPs_uid() {
        return ps_uid;
    }

    public void setPs_uid(String ps_uid) {
        this.ps_uid = ps_uid;
    }

    public String getPs_name() {
        return ps_name;
    }

    public void setPs_name(String ps_name) {
        this.ps_name = ps_name;
    }

    public String getPs_price() {
        return ps_price;
    }

    public void setPs_price(String ps_price) {
        this.ps_price = ps_price;
    }

    @Override
    public String toString() {
        return "YunFeiInfo{" +
                "ps_uid='" + ps_uid + '\'' +
                ", ps_name='" + ps_name + '\'' +
                ", ps_price='" + ps_price + '\'' +
                '}';
    }
}
