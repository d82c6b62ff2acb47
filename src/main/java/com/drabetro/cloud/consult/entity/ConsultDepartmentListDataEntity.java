/*
 * Serializable wrapper for the department list that ConsultTwoDepartmentActivity searches by id;
 * that search treats a null list as no match.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

public class ConsultDepartmentListDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<ConsultDepartmentEntity> lists;

    public List<ConsultDepartmentEntity> getLists() {
        return lists;
    }

    public void setLists(List<ConsultDepartmentEntity> lists) {
        this.lists = lists;
    }
}
