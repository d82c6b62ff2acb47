/*
 * Serializable pair of a media path and an int type code, with no logic of its own; type reads as
 * 0 until it is set.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

public class BrokeMediaIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
