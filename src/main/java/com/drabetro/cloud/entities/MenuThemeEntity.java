/*
 * Holds a menuid, a name and a number. The two int fields read 0 and the name is null until set,
 * and no value is checked.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class MenuThemeEntity implements Serializable {
    private int menuid;
    private String name;
    private int number;

    public int getMenuid() {
        return menuid;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
