/*
 * Groups a name with a list of DepartmentItem entries. The setter keeps the caller's list
 * reference, and the list stays null until set, so iterate only after a null check.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class DepartmentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private List<DepartmentItem> departments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DepartmentItem> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentItem> departments) {
        this.departments = departments;
    }
}
