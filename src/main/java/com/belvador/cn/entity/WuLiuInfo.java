/*
 * Wraps a list of WuLiuChildInfo under the name data; the list is kept by reference and null until
 * set.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking steps of one parcel, newest first.
 */
public class WuLiuInfo implements Serializable {
    private List<WuLiuChildInfo> data;

    public List<WuLiuChildInfo> getData() {
        return data;
    }

    public void setData(List<WuLiuChildInfo> data) {
        this.data = data;
    }
}
