/*
 * Describes one block of content through type, part_name, status, link, content_id and menu_id,
 * plus the block's NewItem entries in lists. Every accessor maps to one field with no checks, so
 * type and status stay raw strings and menu_id reads 0 when unset.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class ReadmeNewsItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String part_name;
    private String status;
    private String link;
    private String content_id;
    private int menu_id;
    /**
     * setLists keeps the caller's list reference and getLists returns it unchanged, so edits made
     * on either side affect the other.
     */
    private List<NewItem> lists;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPart_name() {
        return part_name;
    }

    public void setPart_name(String part_name) {
        this.part_name = part_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public int getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(int menu_id) {
        this.menu_id = menu_id;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
