/*
 * Serializable wrapper around a list of ConsultQuestionAreaEntity items; getLists returns the
 * stored list, or null if setLists was never called.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

public class ConsultQuestionAreaListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ConsultQuestionAreaEntity> lists;

    public List<ConsultQuestionAreaEntity> getLists() {
        return lists;
    }

    public void setLists(List<ConsultQuestionAreaEntity> lists) {
        this.lists = lists;
    }
}
