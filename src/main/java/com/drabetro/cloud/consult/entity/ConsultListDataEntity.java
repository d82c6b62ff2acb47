/*
 * Holds one page of consult items and a flag telling whether another page follows. Both the page
 * and each ConsultItem are Serializable, and every field goes through a plain getter and setter.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一页“我的咨询”：咨询列表和是否还有下一页。
 */
public class ConsultListDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null; nothing here replaces a missing list with an empty one.
     */
    private List<ConsultItem> lists;
    /**
     * A boolean defaults to false, so when it is never set the caller sees no further page.
     */
    private boolean nextpage;

    public List<ConsultItem> getLists() {
        return lists;
    }

    public void setLists(List<ConsultItem> lists) {
        this.lists = lists;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    /**
     * 一条咨询：标题、内容、办理状态、提交时间和详情页地址。
     */
    public static class ConsultItem implements Serializable {
        /**
         * The nested class has its own version id, separate from the outer one.
         */
        private static final long serialVersionUID = 1L;

        /**
         * All item fields, including id, status and the created time, are kept as unparsed
         * strings.
         */
        private String id;
        private String title;
        private String content;
        private String status;
        private String created;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
