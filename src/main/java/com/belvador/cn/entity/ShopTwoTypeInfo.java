/*
 * Middle level of the category tree: a uid, a name and a category_file1, plus a children list of
 * ShopThreeTypeInfo leaves. The list is kept by reference and is null until setChildren runs.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class ShopTwoTypeInfo implements Serializable {
    private String uid;
    private String category_name;
    private String category_file1;
    private List<ShopThreeTypeInfo> children;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_file1() {
        return category_file1;
    }

    public void setCategory_file1(String category_file1) {
        this.category_file1 = category_file1;
    }

    public List<ShopThreeTypeInfo> getChildren() {
        return children;
    }

    public void setChildren(List<ShopThreeTypeInfo> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        // Wraps the children list's text in quotes and calls each leaf's toString through the
        // list, so the output grows with the subtree.
        return "ShopTwoTypeInfo{" +
                "uid='" + uid + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_file1='" + category_file1 + '\'' +
                ", children='" + children + '\'' +
                '}';
    }
}
