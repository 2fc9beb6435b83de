/*
 * Pairs a browse_at string with a list of GoodInfo in shop_list, both set and read unchanged and
 * null until set. No toString is defined, so printing shows Object's default form; each GoodInfo
 * also carries its own browse_at, which is not linked to this one.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class MyFootprintInfo implements Serializable {
    private String browse_at;
    private List<GoodInfo> shop_list;

    public String getBrowse_at() {
        return browse_at;
    }

    public void setBrowse_at(String browse_at) {
        this.browse_at = browse_at;
    }

    public List<GoodInfo> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<GoodInfo> shop_list) {
        this.shop_list = shop_list;
    }
}
