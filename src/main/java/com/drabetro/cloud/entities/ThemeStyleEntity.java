/*
 * Serializable description of one theme choice: id, title and thumbnail as Strings plus an int
 * is_sync; Config.Global in the splash model holds a list of these.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ThemeStyleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String themeid;
    private String title;
    private String thumb;
    /**
     * An int, not a boolean, defaulting to 0; callers decide which values count as synced.
     */
    private int is_sync;

    public String getThemeid() {
        return themeid;
    }

    public void setThemeid(String themeid) {
        this.themeid = themeid;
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

    public int getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(int is_sync) {
        this.is_sync = is_sync;
    }
}
