/*
 * Holds a name and a mobile as text with plain accessors; both are null until set, and nothing
 * checks their format.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * Member-card holder shown in the card payment dialog.
 */
public class VipInfo implements Serializable {
    private String uname;
    private String mobile;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
