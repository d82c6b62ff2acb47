/*
 * Serializable page of NewItem entries, together with a total count and an int qtime, all read and
 * written through plain accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SlideNewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setLists is called; no empty list is created by default, so callers check for
     * null before iterating.
     */
    private List<NewItem> lists;
    private int qtime;
    private int total;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public int getQtime() {
        return qtime;
    }

    public void setQtime(int qtime) {
        this.qtime = qtime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
