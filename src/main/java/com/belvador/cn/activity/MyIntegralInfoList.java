/*
 * Holds the parsed reply of the points request: the point total as text and one page of point
 * records. MyIntegralActivity builds it from JSON with fastjson and reads both through the
 * getters.
 */
package com.belvador.cn.activity;

import com.belvador.cn.entity.MyIntegralInfo;

import java.io.Serializable;
import java.util.List;

public class MyIntegralInfoList implements Serializable {
    private String point;
    private List<MyIntegralInfo> list;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public List<MyIntegralInfo> getList() {
        return list;
    }

    public void setList(List<MyIntegralInfo> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MyIntegralInfoList{" +
                "point='" + point + '\'' +
                ", list=" + list +
                '}';
    }
}
