/*
 * Holds a user's account fields, an AddressInfo and four member_ profile fields. Three getters
 * soften empty values: getIs_cardnum and getIs_card give "", and getBalance may give "0".
 * getAddressInfo creates an AddressInfo on its first call, so it never returns null. toString
 * reads the fields directly and leaves out the member_ fields.
 */
package com.belvador.cn.entity;

import com.belvador.cn.util.StringUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String username;
    private String uid;
    private AddressInfo addressInfo;
    private String balance;
    private String is_cardnum;
    private String is_card;


    private String member_birthday;
    private String member_image;
    private String member_sex;
    private String member_tel1;

    public String getMember_tel1() {
        return member_tel1;
    }

    public void setMember_tel1(String member_tel1) {
        this.member_tel1 = member_tel1;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_birthday() {
        return member_birthday;
    }

    public void setMember_birthday(String member_birthday) {
        this.member_birthday = member_birthday;
    }

    public String getMember_image() {
        return member_image;
    }

    public void setMember_image(String member_image) {
        this.member_image = member_image;
    }

    public AddressInfo getAddressInfo() {
        // The new AddressInfo is stored, so later calls return the same instance and edits to it
        // persist. Until the first call, toString prints addressInfo as null.
        if (addressInfo == null) {
            addressInfo = new AddressInfo();
        }
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBalance() {
        // Returns "0" only when isEmpty reports the value empty and isNumeric reports it
        // non-numeric at the same time. In every other case, the stored text comes back unchanged.
        return StringUtils.isEmpty(balance) && !StringUtils.isNumeric(balance)
                ? "0" : balance;

    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getIs_cardnum() {
        // An empty is_cardnum is replaced by "", so callers receive "" in place of the stored
        // value.
        return StringUtils.isEmpty(is_cardnum) ? "" : is_cardnum;
    }

    public void setIs_cardnum(String is_cardnum) {
        this.is_cardnum = is_cardnum;
    }

    public String getIs_card() {
        return StringUtils.isEmpty(is_card) ? "" : is_card;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", uid='" + uid + '\'' +
                ", addressInfo=" + addressInfo +
                ", balance='" + balance + '\'' +
                ", is_cardnum='" + is_cardnum + '\'' +
                ", is_card='" + is_card + '\'' +
                '}';
    }
}
