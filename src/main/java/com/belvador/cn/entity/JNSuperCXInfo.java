/*
 * Wraps a single list of ShopInfo in cuxiao; the getter returns the stored reference unchanged,
 * null until set, and toString relies on the list's own printing.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class JNSuperCXInfo implements Serializable {
    private List<ShopInfo> cuxiao;

    public List<ShopInfo> getCuxiao() {
        return cuxiao;
    }

    public void setCuxiao(List<ShopInfo> cuxiao) {
        this.cuxiao = cuxiao;
    }

    @Override
    public String toString() {
        return "JNSuperCXInfo{" +
                "cuxiao=" + cuxiao +
                '}';
    }
}
