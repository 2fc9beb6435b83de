/*
 * Top level of a three-level category tree. Each instance carries a category_id, a name, a
 * category_file1 and a children list of ShopTwoTypeInfo, whose own children are ShopThreeTypeInfo.
 * The lists are held by reference and stay null until set, so code that walks the tree needs null
 * checks at each level.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class ShopOneTypeInfo implements Serializable {
    /**
     * This field shares the class name, which Java allows because fields and types are looked up
     * separately. The setter assigns it without "this." because the parameter name differs in
     * case.
     */
    private String ShopOneTypeInfo;

    private String category_id;
    private String category_name;
    private String category_file1;
    private List<ShopTwoTypeInfo> children;

    public String getShopOneTypeInfo() {
        return ShopOneTypeInfo;
    }

    public void setShopOneTypeInfo(String shopOneTypeInfo) {
        ShopOneTypeInfo = shopOneTypeInfo;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public List<ShopTwoTypeInfo> getChildren() {
        return children;
    }

    public void setChildren(List<ShopTwoTypeInfo> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "ShopOneTypeInfo{" +
                "ShopOneTypeInfo='" + ShopOneTypeInfo + '\'' +
                ", category_id='" + category_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_file1='" + category_file1 + '\'' +
                ", children='" + children + '\'' +
                '}';
    }
}
