/*
 * Holds two int codes, type and action, passed to the only constructor and writable afterward
 * through public fields.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBAudioVoiceActionEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public int action;

    public EBAudioVoiceActionEntity(int type, int action) {
        this.type = type;
        this.action = action;
    }
}
