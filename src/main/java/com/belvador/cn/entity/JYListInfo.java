/*
 * Wraps one list of JYInfo in list; getList returns the stored reference, or null before setList
 * is called, and toString prints the list's contents.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class JYListInfo implements Serializable {
    private List<JYInfo> list;

    public List<JYInfo> getList() {
        return list;
    }

    public void setList(List<JYInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "JYListInfo{" +
                "list=" + list +
                '}';
    }
}
