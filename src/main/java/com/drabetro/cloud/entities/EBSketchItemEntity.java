/*
 * Holds a single int, parentMenuid, set through the only constructor or through the setter; the
 * class has no no-argument constructor.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBSketchItemEntity implements Serializable {
    private int parentMenuid;

    public EBSketchItemEntity(int parentMenuid) {
        this.parentMenuid = parentMenuid;
    }

    public int getParentMenuid() {
        return parentMenuid;
    }

    public void setParentMenuid(int parentMenuid) {
        this.parentMenuid = parentMenuid;
    }
}
