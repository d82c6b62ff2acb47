/*
 * Serializable category entry holding an id, a display name, a link and an integer type, with a
 * setter for each.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class PlatformCategoryEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String category_id;
    private String name;
    private String link;
    /**
     * A plain int with no range check; an entry that never had it set reports 0.
     */
    private int type;

    public PlatformCategoryEntity() {
    }

    /**
     * Sets only the name; category_id and link stay null and type stays 0.
     */
    public PlatformCategoryEntity(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
