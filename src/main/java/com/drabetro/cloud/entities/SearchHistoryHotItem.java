/*
 * Serializable category record read and written through public fields: a name, two ids, a
 * visibility flag and a list of content strings.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SearchHistoryHotItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String categoryName;
    public int categoryId;
    public int actionId;
    public boolean isVisible;
    public List<String> contents;

    /**
     * Marker value for actionId that means no action.
     */
    public static final int NO_ACTION = -1;
}
