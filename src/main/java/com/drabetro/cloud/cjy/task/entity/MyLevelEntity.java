/*
 * Serializable snapshot of the member's current level: its name, its icon, and the accumulated
 * growth. Growth is an int that stays 0 until set.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

public class MyLevelEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String level_name;
    private String level_icon;
    private int current_growth;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public int getCurrent_growth() {
        return current_growth;
    }

    public void setCurrent_growth(int current_growth) {
        this.current_growth = current_growth;
    }
}
