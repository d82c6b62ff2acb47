/*
 * Serializable holder for a picture reference, a title and a url, all Strings that stay null until
 * their setters run.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class StartBottomPic implements Serializable {
    private static final long serialVersionUID = 1L;

    private String pic;
    private String title;
    private String url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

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
}
