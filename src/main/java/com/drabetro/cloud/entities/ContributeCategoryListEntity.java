/*
 * Wraps a list of ContributeCategoryItem kept in the field named date; the list is null until
 * setDate is called, and the class is not Serializable.
 */
package com.drabetro.cloud.entities;

import java.util.List;

public class ContributeCategoryListEntity {
    private List<ContributeCategoryItem> date;

    public List<ContributeCategoryItem> getDate() {
        return date;
    }

    public void setDate(List<ContributeCategoryItem> date) {
        this.date = date;
    }
}
