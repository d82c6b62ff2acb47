/*
 * Pairs an id string with a status string; both are null until set and stored exactly as given.
 */
package com.drabetro.cloud.entities;

public class JsSdkUploadQueryEntity {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
