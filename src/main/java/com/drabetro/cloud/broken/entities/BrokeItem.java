/*
 * Serializable data holder for one submission shown in a list, so it can be carried in an intent
 * or bundle; every field, the status included, is kept as a string.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * 一条爆料（列表中的一项）。status：0 待审核，1 已通过，-1 未通过。
 */
public class BrokeItem implements Serializable {
    /**
     * Fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String content;
    private String created;
    /**
     * Stored as text, so callers compare it against "0", "1" or "-1" as strings, not as numbers.
     */
    private String status;
    private String thumb;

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

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
