/*
 * Holds one comment entry as nine String fields, a list of image strings in pl_img and one nested
 * PLInfos object in list. getPl_level is the only accessor with logic: it replaces an empty level
 * with "0". Every other accessor stores or returns its value as given. toString includes every
 * field and prints the nested PLInfos through that class's own toString.
 */
package com.belvador.cn.entity;

import com.belvador.cn.util.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * name：评论信息
 */

public class PLInfo implements Serializable {

    private String pl_uname;
    private String pl_level;
    private String pl_comment;
    private String pl_date;
    private String shop_id;
    private String shop_name;
    private String shop_img;
    private String pl_id;
    private List<String> pl_img;
    /**
     * Although the field is named list, it holds a single PLInfos object, not a collection.
     * getList returns that object, or null if setList was never called.
     */
    private PLInfos list;

    public PLInfos getList() {
        return list;
    }

    public void setList(PLInfos list) {
        this.list = list;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getPl_id() {
        return pl_id;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
    }

    public String getPl_uname() {
        return pl_uname;
    }

    public void setPl_uname(String pl_uname) {
        this.pl_uname = pl_uname;
    }

    /**
     * Returns "0" when StringUtils.isEmpty flags pl_level. For example, a stored "" yields "0" and
     * a stored "4" yields "4". toString still prints the raw field, so the two can differ for an
     * empty level.
     */
    public String getPl_level() {
        return StringUtils.isEmpty(pl_level)?"0":pl_level;
    }

    public void setPl_level(String pl_level) {
        this.pl_level = pl_level;
    }

    public String getPl_comment() {
        return pl_comment;
    }

    public void setPl_comment(String pl_comment) {
        this.pl_comment = pl_comment;
    }

    public String getPl_date() {
        return pl_date;
    }

    public void setPl_date(String pl_date) {
        this.pl_date = pl_date;
    }

    public List<String> getPl_img() {
        return pl_img;
    }

    public void setPl_img(List<String> pl_img) {
        this.pl_img = pl_img;
    }

    @Override
    public String toString() {
        return "PLInfo{" +
                "pl_uname='" + pl_uname + '\'' +
                ", pl_level='" + pl_level + '\'' +
                ", pl_comment='" + pl_comment + '\'' +
                ", pl_date='" + pl_date + '\'' +
                ", pl_img=" + pl_img +
                ", shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_img='" + shop_img + '\'' +
                ", pl_id='" + pl_id + '\'' +
                ", list=" + list +
                '}';
    }
}
