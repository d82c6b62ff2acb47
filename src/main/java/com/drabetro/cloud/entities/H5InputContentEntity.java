/*
 * Wraps one content string, null until setContent is called; no length or format checks apply.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class H5InputContentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
