/*
 * Holds one boolean flag, false by default; a file that also imports java.util.Collection must
 * fully qualify one of the two.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class Collection implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean is_collected;

    public boolean is_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }
}
