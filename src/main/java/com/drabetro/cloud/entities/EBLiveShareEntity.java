/*
 * Wraps one text string, set by the only constructor and publicly writable afterward.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBLiveShareEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;

    public EBLiveShareEntity(String text) {
        this.text = text;
    }
}
