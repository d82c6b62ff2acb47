/*
 * Serializable wrapper for a single boolean named data, which reads false until setData(true) is
 * called.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class SubscribeStatusEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
