/*
 * Wraps a single thumb_url string, null until set, with no check that it is well formed.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class IntegarlViewPagerItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String thumb_url;

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
