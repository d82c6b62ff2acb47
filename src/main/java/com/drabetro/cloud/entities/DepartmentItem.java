/*
 * Describes a department record made of String fields plus a list of ContentlistsBean entries,
 * each with a name, contentlistid, link and bind_type. Every value, including the ids, sort and
 * both timestamps, is held as a String, so any numeric or date use needs parsing by the caller.
 * equals and hashCode are overridden as a pair over the same fields, so items behave by value in
 * sets and as map keys. Both classes fix serialVersionUID at 42.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class DepartmentItem implements Serializable {
    /**
     * Fixed value; without it the UID would be computed from the class shape and would change
     * whenever members change.
     */
    private static final long serialVersionUID = 42L;

    private String id;
    private String individual3_id;
    private String name;
    private String icon;
    private String iconcolor;
    private String created_at;
    private String updated_at;
    private String desc;
    private String background;
    private String sort;
    private String contentlistid;
    private List<ContentlistsBean> contentlists;

    /**
     * Value equality over eleven fields; background is not among them, so two items that differ
     * only in background are equal. Objects.equals treats two null fields as a match. contentlists
     * is compared with List.equals, which calls equals on each element, and ContentlistsBean does
     * not override equals, so two lists match only when they hold the same bean instances in the
     * same order, or are both null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DepartmentItem)) return false;
        DepartmentItem that = (DepartmentItem) o;
        // Reads as "equal unless some field differs"; evaluation stops at the first field that
        // does not match.
        return !(!Objects.equals(id, that.id) ||
                !Objects.equals(individual3_id, that.individual3_id) ||
                !Objects.equals(name, that.name) ||
                !Objects.equals(icon, that.icon) ||
                !Objects.equals(iconcolor, that.iconcolor) ||
                !Objects.equals(created_at, that.created_at) ||
                !Objects.equals(updated_at, that.updated_at) ||
                !Objects.equals(desc, that.desc) ||
                !Objects.equals(sort, that.sort) ||
                !Objects.equals(contentlistid, that.contentlistid) ||
                !Objects.equals(contentlists, that.contentlists));
    }

    /**
     * Hashes the same eleven fields that equals compares and leaves out background, so items that
     * are equal always have the same hash. Objects.hash accepts null fields.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, individual3_id, name, icon, iconcolor, created_at, updated_at, desc, sort, contentlistid, contentlists);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndividual3_id() {
        return individual3_id;
    }

    public void setIndividual3_id(String individual3_id) {
        this.individual3_id = individual3_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getContentlistid() {
        return contentlistid;
    }

    public void setContentlistid(String contentlistid) {
        this.contentlistid = contentlistid;
    }

    public List<ContentlistsBean> getContentlists() {
        return contentlists;
    }

    public void setContentlists(List<ContentlistsBean> contentlists) {
        this.contentlists = contentlists;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Static nested entry with its own serialVersionUID, because each Serializable class is
     * versioned separately from its enclosing class.
     */
    public static class ContentlistsBean implements Serializable{
        private static final long serialVersionUID = 42L;

        private String name;
        private String contentlistid;
        private String link;
        private String bind_type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContentlistid() {
            return contentlistid;
        }

        public void setContentlistid(String contentlistid) {
            this.contentlistid = contentlistid;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getBind_type() {
            return bind_type;
        }

        public void setBind_type(String bind_type) {
            this.bind_type = bind_type;
        }
    }
}
