/*
 * Plain holder whose list starts null, not empty, until setMenus runs; the getter returns the
 * stored list itself.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A menu as the cloud hands it out (or as it is built locally): its rows, each a title and the
 * address it opens.
 */
public class ServerMenuBean {
    private List<MenuBean> menus;

    public List<MenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuBean> menus) {
        this.menus = menus;
    }
}
