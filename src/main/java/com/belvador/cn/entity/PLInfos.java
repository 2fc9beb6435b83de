/*
 * Holds the data nested inside PLInfo.list: pl_level, pl_comment, pl_date, pl_id, pl_day and a
 * list of image strings in pl_img. All of these are stored and returned unchanged, with no
 * defaults.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

/**
 * name：评论信息
 */

public class PLInfos implements Serializable {

    /**
     * Unlike PLInfo.getPl_level, the getter here applies no "0" fallback, so an empty or null
     * level is returned exactly as stored.
     */
    private String pl_level;
    private String pl_comment;
    private String pl_date;
    private String pl_id;
    private String pl_day;
    /**
     * The setter keeps the caller's list object and the getter returns that same object, so
     * mutations made through either side are shared.
     */
    private List<String> pl_img;

    public String getPl_level() {
        return pl_level;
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

    public String getPl_id() {
        return pl_id;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
    }

    public String getPl_day() {
        return pl_day;
    }

    public void setPl_day(String pl_day) {
        this.pl_day = pl_day;
    }

    @Override
    public String toString() {
        return "PLInfos{" +
                "pl_level='" + pl_level + '\'' +
                ", pl_comment='" + pl_comment + '\'' +
                ", pl_date='" + pl_date + '\'' +
                ", pl_img=" + pl_img +
                ", pl_id='" + pl_id + '\'' +
                ", pl_day='" + pl_day + '\'' +
                '}';
    }
}
