/*
 * Wraps one list of GoodInfo, kept by reference as given and null until the setter runs.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Goods list of a supermarket category.
 */
public class JNGoodInfo implements Serializable {
    private List<GoodInfo> list;

    public List<GoodInfo> getList() {
        return list;
    }

    public void setList(List<GoodInfo> list) {
        this.list = list;
    }
}
