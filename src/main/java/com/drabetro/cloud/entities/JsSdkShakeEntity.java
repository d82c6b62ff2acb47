/*
 * Holds only a status string, null until set.
 */
package com.drabetro.cloud.entities;

public class JsSdkShakeEntity {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
