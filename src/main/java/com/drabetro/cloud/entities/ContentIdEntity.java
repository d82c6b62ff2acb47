/*
 * Pairs two string identifiers, contentid and siteid, both null until set; nothing checks that
 * they are set together.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ContentIdEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contentid;
    private String siteid;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }
}
