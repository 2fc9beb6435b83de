/*
 * Holds four strings, jf_title, jf_explain, jf_num and jf_change_dt, each through a pass-through
 * getter and setter. jf_num and jf_change_dt stay as text, so any sum or date sort needs parsing
 * first and must allow for null, since no setter checks its input.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

public class MyIntegralInfo implements Serializable {
    private String jf_title;
    private String jf_explain;
    private String jf_num;
    private String jf_change_dt;

    public String getJf_title() {
        return jf_title;
    }

    public void setJf_title(String jf_title) {
        this.jf_title = jf_title;
    }

    public String getJf_explain() {
        return jf_explain;
    }

    public void setJf_explain(String jf_explain) {
        this.jf_explain = jf_explain;
    }

    public String getJf_num() {
        return jf_num;
    }

    public void setJf_num(String jf_num) {
        this.jf_num = jf_num;
    }

    public String getJf_change_dt() {
        return jf_change_dt;
    }

    public void setJf_change_dt(String jf_change_dt) {
        this.jf_change_dt = jf_change_dt;
    }

    @Override
    public String toString() {
        // Each of the four fields is printed quoted in declaration order, so unset values show as
        // 'null'.
        return "MyIntegralInfo{" +
                "jf_title='" + jf_title + '\'' +
                ", jf_explain='" + jf_explain + '\'' +
                ", jf_num='" + jf_num + '\'' +
                ", jf_change_dt='" + jf_change_dt + '\'' +
                '}';
    }
}
