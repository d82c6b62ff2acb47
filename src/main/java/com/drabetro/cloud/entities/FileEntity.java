/*
 * Holds five independent string properties: id, url, path, vid and file_identifier. All start
 * null, and nothing checks that url and path agree or that any of them is set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class FileEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every property is a String, so a numeric identifier arrives as text and compares by
     * String.equals, not numerically.
     */
    private String id;
    private String url;
    private String path;
    private String vid;
    private String file_identifier;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getFile_identifier() {
        return file_identifier;
    }

    public void setFile_identifier(String file_identifier) {
        this.file_identifier = file_identifier;
    }
}
