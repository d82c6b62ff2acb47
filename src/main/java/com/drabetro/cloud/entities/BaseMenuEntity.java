/*
 * Holds one menu entry's display fields (title, name, icon, icon colour), id and address fields
 * (channel id, cohereType, contentId, appid, url), child menus, several int and boolean switches,
 * a widget section and an attached BaseServiceEntity. It extends ResultEntity, so it also carries
 * whatever that base type defines. Every accessor only reads or writes its field; no method
 * validates or derives a value.
 */
package com.drabetro.cloud.entities;

import com.drabetro.ctmediacloud.base.ResultEntity;

import java.io.Serializable;
import java.util.List;

public class BaseMenuEntity extends ResultEntity {

    /**
     * title and name are separate strings with no link between them in this class; each is null
     * until set.
     */
    private String title;

    private String channelId;

    /**
     * cohereType, contentId and appid are ints, so an absent value reads 0, while channelId is a
     * String and reads null.
     */
    private int cohereType;

    private int contentId;

    private int appid;

    private String url;

    private List<MenuChildEntity> submenu;

    /**
     * Switches here mix types: channelBanner, isshortvideo and menu_open are ints that read 0 when
     * absent, while addSearch and widget_is_show are booleans that read false.
     */
    private int channelBanner;// 是否有栏目图

    private int isshortvideo;

    private boolean addSearch;

    private String name;

    private String iconcolor;

    private String icon;

    /**
     * widget_display_time, widget_items and widget_is_show are separate fields; nothing here ties
     * the show flag to the item list being non-empty.
     */
    private int widget_display_time;

    private List<WidgetItemEntity> widget_items;

    private boolean widget_is_show;

    private int menu_open;
    /**
     * Same BaseServiceEntity type as each widget item's widget_data.
     */
    private BaseServiceEntity mp_data;

    public int getAppid() {
        return appid;
    }

    public int getChannelBanner() {
        return channelBanner;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCohereType() {
        return cohereType;
    }

    public int getContentId() {
        return contentId;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public int getIsshortvideo() {
        return isshortvideo;
    }

    public int getMenu_open() {
        return menu_open;
    }

    public BaseServiceEntity getMp_data() {
        return mp_data;
    }

    public String getName() {
        return name;
    }

    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWidget_display_time() {
        return widget_display_time;
    }

    public List<WidgetItemEntity> getWidget_items() {
        return widget_items;
    }

    public boolean isAddSearch() {
        return addSearch;
    }

    public boolean isWidget_is_show() {
        return widget_is_show;
    }

    public void setAddSearch(boolean addSearch) {
        this.addSearch = addSearch;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setChannelBanner(int channelBanner) {
        this.channelBanner = channelBanner;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCohereType(int cohereType) {
        this.cohereType = cohereType;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public void setIsshortvideo(int isshortvideo) {
        this.isshortvideo = isshortvideo;
    }

    public void setMenu_open(int menu_open) {
        this.menu_open = menu_open;
    }

    public void setMp_data(BaseServiceEntity mp_data) {
        this.mp_data = mp_data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidget_display_time(int widget_display_time) {
        this.widget_display_time = widget_display_time;
    }

    public void setWidget_is_show(boolean widget_is_show) {
        this.widget_is_show = widget_is_show;
    }

    public void setWidget_items(List<WidgetItemEntity> widget_items) {
        this.widget_items = widget_items;
    }

    /**
     * An inner, non-static class, so each widget item is tied to an enclosing BaseMenuEntity and
     * can only be created through one; Java serialization of an item also writes that enclosing
     * menu.
     */
    public class WidgetItemEntity implements Serializable {

        /**
         * A plain string with no constants in this class to check it against.
         */
        private String widget_type;
        private BaseServiceEntity widget_data;
        private String widget_thumb;

        public BaseServiceEntity getWidget_data() {
            return widget_data;
        }

        public String getWidget_thumb() {
            return widget_thumb;
        }

        public String getWidget_type() {
            return widget_type;
        }

        public void setWidget_data(BaseServiceEntity widget_data) {
            this.widget_data = widget_data;
        }

        public void setWidget_thumb(String widget_thumb) {
            this.widget_thumb = widget_thumb;
        }

        public void setWidget_type(String widget_type) {
            this.widget_type = widget_type;
        }
    }
}
