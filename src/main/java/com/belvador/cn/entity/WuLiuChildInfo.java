/*
 * Holds two text fields with plain accessors; ftime is kept as given, so ordering steps by it
 * means parsing it or relying on the order received.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * One tracking step: its text and time.
 */
public class WuLiuChildInfo implements Serializable {
    private String context;
    private String ftime;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }
}
