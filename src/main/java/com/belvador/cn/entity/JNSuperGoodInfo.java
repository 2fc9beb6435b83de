/*
 * Pairs a title string with a list of ShopInfo; both are stored as given, so the list is shared
 * with whoever set it and is null until set.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One titled goods block of the supermarket home page.
 */
public class JNSuperGoodInfo implements Serializable {
    private String title;
    private List<ShopInfo> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ShopInfo> getList() {
        return list;
    }

    public void setList(List<ShopInfo> list) {
        this.list = list;
    }
}
