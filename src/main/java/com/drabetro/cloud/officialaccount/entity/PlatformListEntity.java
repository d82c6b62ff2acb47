/*
 * Serializable wrapper around a list of account details, kept as an ArrayList. Unlike the other
 * list wrappers here, it has no paging flag.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PlatformListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<PlatformDetailEntity> data;

    public ArrayList<PlatformDetailEntity> getData() {
        return data;
    }

    public void setData(ArrayList<PlatformDetailEntity> data) {
        this.data = data;
    }
}
