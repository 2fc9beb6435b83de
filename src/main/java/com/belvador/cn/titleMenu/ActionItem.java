/*
 * Holds the fixed title text of one popup menu entry.
 */
package com.belvador.cn.titleMenu;

/**
 * 弹出菜单的一项
 */
public class ActionItem {

    public final String title;

    public ActionItem(String title) {
        this.title = title;
    }
}
