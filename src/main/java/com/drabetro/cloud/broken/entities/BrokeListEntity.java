/*
 * One page of submissions together with a flag telling the caller whether another page can be
 * requested.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 一页爆料：某栏目的爆料，或“我的爆料”。
 */
public class BrokeListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so callers check it before iterating.
     */
    private List<BrokeItem> list;
    /**
     * A primitive boolean; it defaults to false, which reads as no further page.
     */
    private boolean nextpage;

    public List<BrokeItem> getList() {
        return list;
    }

    public void setList(List<BrokeItem> list) {
        this.list = list;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
