/*
 * Serializable list of column items plus a page-source string, so both can travel together in one
 * intent extra or bundle.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class BrokeMenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Declared as a concrete ArrayList and null until set.
     */
    private ArrayList<BrokeMenuItem> list;
    private String pageSource;

    public ArrayList<BrokeMenuItem> getList() {
        return list;
    }

    public void setList(ArrayList<BrokeMenuItem> list) {
        this.list = list;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
