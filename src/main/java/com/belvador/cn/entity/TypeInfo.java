/*
 * Flat category record with uid, category_name, category_file1, url, sub_url and title, each
 * stored and returned exactly as set. It declares the same six fields as ShopThreeTypeInfo but is
 * not related to it by inheritance, so converting between the two means copying each field by
 * hand. ShopThreeTypeInfo's parent fields have no counterpart here. With no children list, it
 * stands alone, outside the ShopOneTypeInfo tree.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class TypeInfo implements Serializable {

    private String uid;
    private String category_name;
    private String category_file1;
    private String url;
    private String sub_url;
    private String title;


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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSub_url() {
        return sub_url;
    }

    public void setSub_url(String sub_url) {
        this.sub_url = sub_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "TypeInfo{" +
                "uid='" + uid + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_file1='" + category_file1 + '\'' +
                ", url='" + url + '\'' +
                ", sub_url='" + sub_url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
