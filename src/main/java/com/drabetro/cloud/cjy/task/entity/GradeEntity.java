/*
 * Serializable description of one grade: its name, a colour string for the name, an icon URL, a
 * description and an integer growth value, which defaults to 0. LevelEntity uses it for the next
 * level and for the grade an upgrade reached. Getter and setter names keep the fields'
 * underscores.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

public class GradeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String name_color;
    private String icon_url;
    private String desc;
    private int growth;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_color() {
        return name_color;
    }

    public void setName_color(String name_color) {
        this.name_color = name_color;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }
}
