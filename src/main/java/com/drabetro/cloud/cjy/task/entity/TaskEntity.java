/*
 * Serializable task entry: name, icon, growth kept as a string, and whether it is accomplished.
 * TaskCenterActivity also posts an empty instance on the event bus as a signal, with every field
 * left at its default.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

public class TaskEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String icon;
    private String growth;
    private boolean accomplished;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGrowth() {
        return growth;
    }

    public void setGrowth(String growth) {
        this.growth = growth;
    }

    public boolean isAccomplished() {
        return accomplished;
    }

    public void setAccomplished(boolean accomplished) {
        this.accomplished = accomplished;
    }
}
