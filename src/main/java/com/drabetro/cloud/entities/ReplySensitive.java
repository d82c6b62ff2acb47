/*
 * Holds one int, hasSensitive, read and written through accessors. It is 0 until set, and nothing
 * limits its range.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class ReplySensitive implements Serializable {
    private static final long serialVersionUID = 1L;

    private int hasSensitive;

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }
}
