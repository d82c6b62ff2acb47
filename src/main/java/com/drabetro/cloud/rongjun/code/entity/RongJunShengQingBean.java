/*
 * Serializable wrapper around one boolean, state, which is false when never set.
 */
package com.drabetro.cloud.rongjun.code.entity;

import java.io.Serializable;

public class RongJunShengQingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
