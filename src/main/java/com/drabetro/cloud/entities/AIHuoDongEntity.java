/*
 * Serializable item with a title, a url and a nested Thumb that carries a second url.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class AIHuoDongEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    /**
     * May be null, so reading the thumb url needs a null check on getThumb before calling getUrl.
     */
    private Thumb thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Thumb getThumb() {
        return thumb;
    }

    public void setThumb(Thumb thumb) {
        this.thumb = thumb;
    }

    /**
     * Static nested, so it serializes with the outer item and needs no outer instance.
     */
    public static class Thumb implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
