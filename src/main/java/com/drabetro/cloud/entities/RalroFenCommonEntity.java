/*
 * Holds contentid, title and thumb strings for one entry. RalroFenEntity.MetaData uses this type
 * for both its images and its list fields, so the same shape serves both kinds of entry.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class RalroFenCommonEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contentid;
    private String title;
    private String thumb;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
