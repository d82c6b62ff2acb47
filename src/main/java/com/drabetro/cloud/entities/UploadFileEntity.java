/*
 * Serializable record of one file to upload: its path, a type string and an index. The only
 * constructor takes all three, so Java provides no no-argument constructor.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class UploadFileEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String type;
    /**
     * Position supplied by the caller; nothing here checks its range or uniqueness.
     */
    private int index;

    public UploadFileEntity(String path, String type, int index) {
        this.path = path;
        this.type = type;
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
