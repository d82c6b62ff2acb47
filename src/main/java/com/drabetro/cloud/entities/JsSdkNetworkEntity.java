/*
 * Holds a boolean state, false until set, and a type string, null until set; nothing checks or
 * derives either value.
 */
package com.drabetro.cloud.entities;

public class JsSdkNetworkEntity {
    private boolean state;
    private String type;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
