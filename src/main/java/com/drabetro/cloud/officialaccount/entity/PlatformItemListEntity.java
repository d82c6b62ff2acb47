/*
 * Serializable page of PlatformItem entries with a nextpage flag; PlatformMainEntity embeds it as
 * the home page's content.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

public class PlatformItemListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<PlatformItem> data;
    /**
     * Defaults to false when it is not set.
     */
    private boolean nextpage;

    public List<PlatformItem> getData() {
        return data;
    }

    public void setData(List<PlatformItem> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
