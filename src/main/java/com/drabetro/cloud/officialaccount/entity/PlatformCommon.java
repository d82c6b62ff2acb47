/*
 * Serializable result wrapper holding a single int, which is 0 until set.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class PlatformCommon implements Serializable {
    private static final long serialVersionUID = 1L;

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
