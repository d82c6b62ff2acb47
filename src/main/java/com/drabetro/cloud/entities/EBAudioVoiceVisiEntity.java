/*
 * Wraps one int state, set by the only constructor and publicly writable afterward.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBAudioVoiceVisiEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int state;

    public EBAudioVoiceVisiEntity(int state) {
        this.state = state;
    }
}
