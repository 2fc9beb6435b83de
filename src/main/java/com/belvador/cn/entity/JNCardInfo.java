/*
 * Holds one card entry as strings: jn_card_id, jn_card_num, jn_card_parvalue, jn_spent,
 * jn_card_balance, jn_effective_at and jn_card_img, plus an isCheck flag. isCheck is the only
 * field with a starting value, the text "false"; all other fields are null until their setters
 * run. JNCardInfoList keeps lists of these objects.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class JNCardInfo implements Serializable {
    private String jn_card_id;
    private String jn_card_num;
    private String jn_card_parvalue;
    private String jn_spent;
    /**
     * isCheck is a String rather than a boolean, so tests must compare text, for example
     * "true".equals(getIsCheck()); setIsCheck stores whatever it is given, including null.
     */
    private String isCheck="false";

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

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

    /**
     * jn_card_balance is stored independently of jn_card_parvalue and jn_spent; no method here
     * derives one from the others, so changing the spent value does not update the balance.
     */
    private String jn_card_balance;
    private String jn_effective_at;
    private String jn_card_img;

    @Override
    public String toString() {
        // isCheck is printed last and quoted, so a fresh instance shows isCheck='false' and every
        // unset field shows as 'null'.
        return "JNCardInfo{" +
                "jn_card_id='" + jn_card_id + '\'' +
                ", jn_card_num='" + jn_card_num + '\'' +
                ", jn_card_parvalue='" + jn_card_parvalue + '\'' +
                ", jn_spent='" + jn_spent + '\'' +
                ", jn_card_balance='" + jn_card_balance + '\'' +
                ", jn_effective_at='" + jn_effective_at + '\'' +
                ", jn_card_img='" + jn_card_img + '\'' +
                ", isCheck='" + isCheck + '\'' +
                '}';
    }
}
