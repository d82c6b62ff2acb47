/*
 * Carries one page of NewItem entries together with a nextpage flag and an int position, all set
 * and read through plain accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class NewsItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<NewItem> lists;
    /**
     * nextpage reads false and position reads 0 until they are set.
     */
    private boolean nextpage;
    private int position;

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
