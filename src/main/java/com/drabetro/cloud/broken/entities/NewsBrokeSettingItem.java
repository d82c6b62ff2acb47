/*
 * Serializable settings record for submissions: a notice text, an int content type, and a logo
 * with its color, all only stored here.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

public class NewsBrokeSettingItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String notice;
    /**
     * A primitive int, so an unset content type reads as 0.
     */
    private int content_type;
    private String logo;
    /**
     * Color kept as text; turning it into a color value is left to whoever reads it.
     */
    private String logo_color;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_color() {
        return logo_color;
    }

    public void setLogo_color(String logo_color) {
        this.logo_color = logo_color;
    }
}
