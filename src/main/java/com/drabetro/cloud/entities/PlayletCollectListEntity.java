/*
 * Wraps one page of NewsDetailEntity.AlbumInfo items with a nextpage flag. The list is null until
 * setList is called, and nextpage defaults to false.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class PlayletCollectListEntity implements Serializable {

    private boolean nextpage;
    private List<NewsDetailEntity.AlbumInfo> list;

    public List<NewsDetailEntity.AlbumInfo> getList() {
        return list;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setList(List<NewsDetailEntity.AlbumInfo> list) {
        this.list = list;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }


}
