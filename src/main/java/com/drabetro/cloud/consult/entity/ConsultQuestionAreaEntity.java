/*
 * Serializable question-area record: an int typeid, a name and a selected flag.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

public class ConsultQuestionAreaEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int typeid;
    private String name;
    /**
     * Starts false and changes only through setSelected, so a list of these can carry which areas
     * are picked.
     */
    private boolean selected;

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
