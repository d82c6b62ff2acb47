/*
 * Serializable holder for the four text values of a share: title, description, link and image URL,
 * each a String that stays null until its setter runs.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ShareEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String link;
    /**
     * The underscore in this name carries into getImg_url and setImg_url, so renaming the field
     * means renaming both accessors too.
     */
    private String img_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
