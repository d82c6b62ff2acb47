/*
 * One page of POAInfoItemEntity results, shaped like POADataEntity: a data list plus a nextpage
 * flag that is false unless set.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;
import java.util.List;

public class POASearchInfoListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serializing requires the assigned list object to be serializable, such as an ArrayList.
     */
    private List<POAInfoItemEntity> data;
    private boolean nextpage;

    public List<POAInfoItemEntity> getData() {
        return data;
    }

    public void setData(List<POAInfoItemEntity> data) {
        this.data = data;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
