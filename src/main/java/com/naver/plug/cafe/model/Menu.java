/*
 * Holds a menu's id and name, fixed when made.
 */
package com.naver.plug.cafe.model;

/**
 * A menu of the community: a section that articles are posted in.
 */
public class Menu {
    public final int menuId;
    public final String name;

    public Menu(int menuId, String name) {
        this.menuId = menuId;
        this.name = name;
    }
}
