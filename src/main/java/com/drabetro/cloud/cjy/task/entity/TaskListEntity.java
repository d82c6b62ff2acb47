/*
 * Serializable holder for one list of TaskEntity items; getList returns whatever setList last
 * stored, or null before any call.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;
import java.util.List;

public class TaskListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TaskEntity> list;

    public List<TaskEntity> getList() {
        return list;
    }

    public void setList(List<TaskEntity> list) {
        this.list = list;
    }
}
