/*
 * Wraps a list of NewItem entries and a nextpage flag in a VideoListEntity, on top of
 * ResultEntity's own fields.
 */
package com.drabetro.cloud.entities;

import com.drabetro.ctmediacloud.base.ResultEntity;

import java.io.Serializable;
import java.util.List;

public class CategoryVideoListEntity extends ResultEntity {

    private static final long serialVersionUID = 1L;

    private VideoListEntity list;

    public VideoListEntity getList() {
        return list;
    }

    public void setList(VideoListEntity list) {
        this.list = list;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing CategoryVideoListEntity to be
     * created.
     */
    public class VideoListEntity implements Serializable {

        private List<NewItem> lists;

        /**
         * False by default, so an absent flag reads as no further page.
         */
        private boolean nextpage;

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }

    }

}
