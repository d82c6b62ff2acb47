/*
 * Serializable wrapper for a list of MenuEntity; getMenus returns the stored list itself, which is
 * null until setMenus is called.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class StartEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MenuEntity> menus;

    public List<MenuEntity> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuEntity> menus) {
        this.menus = menus;
    }

}
