/*
 * Holds six text fields of a message with plain accessors; none is converted here, so null or
 * malformed values reach whoever reads them.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * One system message. created_dt is unix seconds as text; types is "1".."6".
 */
public class SystemInfo implements Serializable {
    private String title;
    private String content;
    private String img;
    /**
     * Seconds, so a caller building a java.util.Date multiplies by 1000, e.g. "120" becomes
     * 120000L.
     */
    private String created_dt;
    /**
     * Text, so test it with equals, e.g. "3".equals(types), not with ==; a value outside the
     * stated range is stored without complaint.
     */
    private String types;
    private String mag_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreated_dt() {
        return created_dt;
    }

    public void setCreated_dt(String created_dt) {
        this.created_dt = created_dt;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getMag_id() {
        return mag_id;
    }

    public void setMag_id(String mag_id) {
        this.mag_id = mag_id;
    }
}
