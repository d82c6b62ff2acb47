/*
 * Serializable pair of a msg String and a url String, each null until its setter runs.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class WeiboVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String msg;
    private String url;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
