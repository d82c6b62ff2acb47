/*
 * Serializable wrapper around a single list of CityNeiEntity, exposed as lists; the list is null
 * until set.
 */
package com.drabetro.cloud.politics.entity;

import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;

import java.io.Serializable;
import java.util.List;

public class PoliticsTypeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CityNeiEntity> lists;

    public List<CityNeiEntity> getLists() {
        return lists;
    }

    public void setLists(List<CityNeiEntity> lists) {
        this.lists = lists;
    }
}
