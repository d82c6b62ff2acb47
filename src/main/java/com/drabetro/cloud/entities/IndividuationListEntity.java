/*
 * Bundles three independent lists, of BaseServiceEntity, NewItem and PlatformDetailEntity, each
 * null until set, with setters that keep the caller's list reference. Nothing ties the lists'
 * sizes or orders together, so an index into one says nothing about the others.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;

import java.io.Serializable;
import java.util.List;

public class IndividuationListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<BaseServiceEntity> service;
    private List<NewItem> lists;
    private List<PlatformDetailEntity> ctmedia;

    public List<BaseServiceEntity> getService() {
        return service;
    }

    public void setService(List<BaseServiceEntity> service) {
        this.service = service;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public List<PlatformDetailEntity> getCtmedia() {
        return ctmedia;
    }

    public void setCtmedia(List<PlatformDetailEntity> ctmedia) {
        this.ctmedia = ctmedia;
    }
}
