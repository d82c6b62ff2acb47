/*
 * Wraps one int state; there is no no-argument constructor, so state must always be supplied.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBLiveStateEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int state;

    public EBLiveStateEntity(int state) {
        this.state = state;
    }
}
