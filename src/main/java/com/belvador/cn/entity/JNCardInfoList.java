/*
 * Wraps one list of JNCardInfo in cardlist, returned as the same reference that was set and null
 * before any set; toString prints each card through JNCardInfo.toString.
 */
package com.belvador.cn.entity;

import java.io.Serializable;
import java.util.List;

public class JNCardInfoList implements Serializable {
    private List<JNCardInfo> cardlist;

    public List<JNCardInfo> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<JNCardInfo> cardlist) {
        this.cardlist = cardlist;
    }

    @Override
    public String toString() {
        return "JNCardInfoList{" +
                "cardlist=" + cardlist +
                '}';
    }
}
