/*
 * Serializable wrapper for one state String, which is null until setState is called.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class UploadQueryEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String state;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
