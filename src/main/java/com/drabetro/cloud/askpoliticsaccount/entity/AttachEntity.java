/*
 * Serializable bean pairing an int type with a url string through plain getters and setters;
 * neither setter checks the value it stores.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class AttachEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
