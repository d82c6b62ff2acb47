/*
 * Pairs a version string with a list of Menus, each holding a title and an int appid; all members
 * are plain getters and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SearchTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String version;
    private List<Menus> menus;

    public List<Menus> getMenus() {
        return menus;
    }

    public String getVersion() {
        return version;
    }

    public void setMenus(List<Menus> menus) {
        this.menus = menus;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested class with its own serialVersionUID of 1L, so each Menus can be built and
     * serialized apart from any SearchTypeEntity.
     */
    public static class Menus implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private int appid;

        public int getAppid() {
            return appid;
        }

        public String getTitle() {
            return title;
        }

        public void setAppid(int appid) {
            this.appid = appid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
