/*
 * Serializable site entry holding its id and the nickname that AreaListAdapter displays; both are
 * null until set.
 */
package com.drabetro.cloud.cjy.changeareas.entity;

import java.io.Serializable;

public class AreaSiteEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String siteid;
    private String nickname;

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
