/*
 * Holds one address as thirteen String fields, each with a getter and setter that store and return
 * the given reference unchanged. Nothing is checked, trimmed or defaulted, so a field that was
 * never set stays null. The fields form two groups, aid through isDefault and the sh_-prefixed
 * ones, and nothing in the class copies values between them or keeps them in step.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * A delivery address. aid..isDefault come from the address list; sh_* come with the settlement answer (useradd). Serializable because it travels as an Intent extra.
 */
public class AddressInfo implements Serializable {
    /**
     * Identifier kept as text, so compare it with equals rather than ==.
     */
    private String aid;
    private String person;
    private String mobile;
    /**
     * Stored on its own: no method here builds it from xxaddr, sheng, shi or xian, so changing
     * those leaves this value as it was.
     */
    private String address;
    private String xxaddr;
    private String sheng;
    private String shi;
    private String xian;
    /**
     * A flag kept as a String, not a boolean, so readers must compare its text; it is null until
     * set.
     */
    private String isDefault;
    private String sh_id;
    private String sh_uname;
    private String sh_mobile;
    private String sh_address;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getXxaddr() {
        return xxaddr;
    }

    public void setXxaddr(String xxaddr) {
        this.xxaddr = xxaddr;
    }

    public String getSheng() {
        return sheng;
    }

    public void setSheng(String sheng) {
        this.sheng = sheng;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }

    public String getXian() {
        return xian;
    }

    public void setXian(String xian) {
        this.xian = xian;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getSh_id() {
        return sh_id;
    }

    public void setSh_id(String sh_id) {
        this.sh_id = sh_id;
    }

    public String getSh_uname() {
        return sh_uname;
    }

    public void setSh_uname(String sh_uname) {
        this.sh_uname = sh_uname;
    }

    public String getSh_mobile() {
        return sh_mobile;
    }

    public void setSh_mobile(String sh_mobile) {
        this.sh_mobile = sh_mobile;
    }

    public String getSh_address() {
        return sh_address;
    }

    public void setSh_address(String sh_address) {
        this.sh_address = sh_address;
    }
}
