/*
 * Leaf level of the category tree, reached through ShopTwoTypeInfo.getChildren. Besides the six
 * fields it shares with TypeInfo, it keeps parentUid and parentName, which refer back to its
 * parent by value rather than by object reference. This lets a leaf be used on its own without the
 * tree above it. Nothing in this class fills the parent fields; they hold only what setParentUid
 * and setParentName were given.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class ShopThreeTypeInfo implements Serializable {

    private String uid;
    private String category_name;
    private String category_file1;
    private String url;
    private String sub_url;
    private String title;
    /**
     * Being a plain String copy, parentUid does not follow later changes to a parent's uid.
     * Keeping the two in step is up to whoever sets them.
     */
    private String parentUid;
    private String parentName;

    public String getParentUid() {
        return parentUid;
    }

    public void setParentUid(String parentUid) {
        this.parentUid = parentUid;
    }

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

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    @Override
    public String toString() {
        return "ShopThreeTypeInfo{" +
                "uid='" + uid + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_file1='" + category_file1 + '\'' +
                ", url='" + url + '\'' +
                ", sub_url='" + sub_url + '\'' +
                ", title='" + title + '\'' +
                ", parentUid='" + parentUid + '\'' +
                ", parentName='" + parentName + '\'' +
                '}';
    }
}
