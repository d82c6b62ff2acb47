/*
 * Adds a type, an int menuid, a String siteid, a haschild flag and a pageSource to the
 * BaseMenuEntity fields. It is built either empty through the no-arg constructor and filled by
 * setters, or from a MenuChildEntity. In the second case the child's base fields are copied and
 * siteid and haschild are derived.
 */
package com.drabetro.cloud.entities;

public class MenuEntity extends BaseMenuEntity {
    private static final long serialVersionUID = 1L;

    private String type;
    private int menuid;
    private String siteid;
    private boolean haschild;
    private String pageSource;

    public MenuEntity() {
    }

    /**
     * Requires a non-null child. siteid becomes the decimal string of the child's int, so 42
     * becomes "42". haschild is true only when the submenu list is non-null and non-empty, so an
     * empty list gives false. pageSource is left null.
     */
    public MenuEntity(MenuChildEntity child) {
        setTitle(child.getTitle());
        setName(child.getName());
        setChannelId(child.getChannelId());
        setCohereType(child.getCohereType());
        setContentId(child.getContentId());
        setAppid(child.getAppid());
        setUrl(child.getUrl());
        setSubmenu(child.getSubmenu());
        setChannelBanner(child.getChannelBanner());
        setIsshortvideo(child.getIsshortvideo());
        setAddSearch(child.isAddSearch());
        setIconcolor(child.getIconcolor());
        setIcon(child.getIcon());
        setMenu_open(child.getMenu_open());
        setMp_data(child.getMp_data());
        type = child.getType();
        menuid = child.getMenuid();
        siteid = String.valueOf(child.getSiteid());
        haschild = child.getSubmenu() != null && !child.getSubmenu().isEmpty();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public boolean isHaschild() {
        return haschild;
    }

    /**
     * Overwrites the flag without looking at any submenu, so the flag and the submenu can disagree
     * after later changes.
     */
    public void setHaschild(boolean haschild) {
        this.haschild = haschild;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
