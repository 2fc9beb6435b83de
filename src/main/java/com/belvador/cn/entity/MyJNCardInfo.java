/*
 * Holds one card record as seven String fields, each with a plain getter and setter, and a
 * toString for logging. Nothing is validated, defaulted or converted, so numeric-looking values
 * and dates stay as text and a caller must parse them before doing arithmetic or comparisons.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * name：咪币卡相关信息
 */

public class MyJNCardInfo implements Serializable {

    private String jn_card_id;
    private String jn_card_num;
    /**
     * jn_card_parvalue, jn_spent and jn_card_balance are stored independently of one another. No
     * code here checks that they agree, so a caller cannot rely on any relation among the three.
     */
    private String jn_card_parvalue;
    private String jn_spent;
    private String jn_card_balance;
    private String jn_effective_at;
    private String jn_card_img;

    public String getJn_card_id() {
        return jn_card_id;
    }

    public void setJn_card_id(String jn_card_id) {
        this.jn_card_id = jn_card_id;
    }

    public String getJn_card_num() {
        return jn_card_num;
    }

    public void setJn_card_num(String jn_card_num) {
        this.jn_card_num = jn_card_num;
    }

    public String getJn_card_parvalue() {
        return jn_card_parvalue;
    }

    public void setJn_card_parvalue(String jn_card_parvalue) {
        this.jn_card_parvalue = jn_card_parvalue;
    }

    public String getJn_spent() {
        return jn_spent;
    }

    public void setJn_spent(String jn_spent) {
        this.jn_spent = jn_spent;
    }

    public String getJn_card_balance() {
        return jn_card_balance;
    }

    public void setJn_card_balance(String jn_card_balance) {
        this.jn_card_balance = jn_card_balance;
    }

    public String getJn_effective_at() {
        return jn_effective_at;
    }

    public void setJn_effective_at(String jn_effective_at) {
        this.jn_effective_at = jn_effective_at;
    }

    public String getJn_card_img() {
        return jn_card_img;
    }

    public void setJn_card_img(String jn_card_img) {
        this.jn_card_img = jn_card_img;
    }

    @Override
    public String toString() {
        // Every field is printed in quotes even when it is null, so a missing value shows up as
        // 'null' in the output rather than being left out.
        return "MyJNCardInfo{" +
                "jn_card_id='" + jn_card_id + '\'' +
                ", jn_card_num='" + jn_card_num + '\'' +
                ", jn_card_parvalue='" + jn_card_parvalue + '\'' +
                ", jn_spent='" + jn_spent + '\'' +
                ", jn_card_balance='" + jn_card_balance + '\'' +
                ", jn_effective_at='" + jn_effective_at + '\'' +
                ", jn_card_img='" + jn_card_img + '\'' +
                '}';
    }
}
