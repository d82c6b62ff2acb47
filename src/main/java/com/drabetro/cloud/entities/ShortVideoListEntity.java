/*
 * Carries a list of NewItem entries together with two PreNextPage objects, one held as
 * nextPageParams and one as prevPageParams.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class ShortVideoListEntity implements Serializable {

    private PreNextPage nextPageParams;
    private PreNextPage prevPageParams;
    private List<NewItem> lists;

    public List<NewItem> getLists() {
        return lists;
    }

    public PreNextPage getNextPageParams() {
        return nextPageParams;
    }

    public PreNextPage getPrevPageParams() {
        return prevPageParams;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public void setNextPageParams(PreNextPage nextPageParams) {
        this.nextPageParams = nextPageParams;
    }

    public void setPrevPageParams(PreNextPage prevPageParams) {
        this.prevPageParams = prevPageParams;
    }

    /**
     * Exposes albumpage, usealbum and page as public fields with no accessors, so callers read and
     * write them directly, and all three start at 0. No serialVersionUID is declared, so changing
     * the field set alters the serialized form.
     */
    public static class PreNextPage implements Serializable {
        public int albumpage;
        public int usealbum;
        public int page;
    }
}
