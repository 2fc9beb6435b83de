/*
 * Holds three string values, u_balance, u_consu and u_coupon, each read and written only through
 * its own getter and setter, with no parsing or checks on the text. Implementing Serializable lets
 * an instance be written and read back whole by Java serialization.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class BalanceInfo implements Serializable {
    private String u_balance;
    private String u_consu;
    private String u_coupon;

    public String getU_balance() {
        return u_balance;
    }

    public void setU_balance(String u_balance) {
        this.u_balance = u_balance;
    }

    public String getU_consu() {
        return u_consu;
    }

    public void setU_consu(String u_consu) {
        this.u_consu = u_consu;
    }

    public String getU_coupon() {
        return u_coupon;
    }

    public void setU_coupon(String u_coupon) {
        this.u_coupon = u_coupon;
    }

    @Override
    public String toString() {
        // Each field is printed inside single quotes, so a field never set shows as
        // u_balance='null' and an empty string as u_balance=''.
        return "BalanceInfo{" +
                "u_balance='" + u_balance + '\'' +
                ", u_consu='" + u_consu + '\'' +
                ", u_coupon='" + u_coupon + '\'' +
                '}';
    }
}
