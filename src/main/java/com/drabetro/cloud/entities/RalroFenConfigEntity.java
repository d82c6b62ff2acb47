/*
 * Holds two int settings, showwb and showwx, each 0 until set. The class gives no meaning to their
 * values, and nothing restricts their range.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class RalroFenConfigEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int showwb;
    private int showwx;

    public int getShowwb() {
        return showwb;
    }

    public void setShowwb(int showwb) {
        this.showwb = showwb;
    }

    public int getShowwx() {
        return showwx;
    }

    public void setShowwx(int showwx) {
        this.showwx = showwx;
    }
}
