/*
 * Wraps one count string; callers parse it, and Integer.parseInt throws on null or empty text.
 */
package com.belvador.cn.entity;

import java.io.Serializable;

/**
 * Cart goods count, integer as text.
 */
public class SumCountInfo implements Serializable {
    private String sum_num;

    public String getSum_num() {
        return sum_num;
    }

    public void setSum_num(String sum_num) {
        this.sum_num = sum_num;
    }
}
