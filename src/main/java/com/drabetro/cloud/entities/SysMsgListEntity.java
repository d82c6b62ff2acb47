/*
 * Serializable page of system messages: current_page and total_page give the paging position, and
 * data holds the entries for that page. Nothing here checks that current_page lies within
 * total_page, or that data is non-null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SysMsgListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int current_page;
    private int total_page;
    private List<Data> data;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be made on their own; created is kept as text and is not
     * parsed as a date here.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String content;
        private String created;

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

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
