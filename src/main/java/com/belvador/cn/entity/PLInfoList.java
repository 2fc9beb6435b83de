/*
 * Wraps one batch of PLInfo entries in pl_list alongside pl_pagemaxsize and pl_total, both kept as
 * text. It does no counting or paging arithmetic itself and has no toString override.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class PLInfoList implements Serializable {
    private List<PLInfo> pl_list;
    private String pl_pagemaxsize;
    private String pl_total;

    public String getPl_total() {
        return pl_total;
    }

    public void setPl_total(String pl_total) {
        this.pl_total = pl_total;
    }

    public String getPl_pagemaxsize() {
        return pl_pagemaxsize;
    }

    public void setPl_pagemaxsize(String pl_pagemaxsize) {
        this.pl_pagemaxsize = pl_pagemaxsize;
    }

    public List<PLInfo> getPl_list() {
        return pl_list;
    }

    public void setPl_list(List<PLInfo> pl_list) {
        this.pl_list = pl_list;
    }
}
