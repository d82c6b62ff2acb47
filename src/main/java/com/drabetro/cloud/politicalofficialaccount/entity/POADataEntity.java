/*
 * One page of POAItemEntity results: the items in data and a nextpage flag that is false unless
 * set. Serializing needs a serializable list such as ArrayList.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

public class POADataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<POAItemEntity> data;
    private boolean nextpage;

    public List<POAItemEntity> getData() {
        return data;
    }

    public void setData(List<POAItemEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
