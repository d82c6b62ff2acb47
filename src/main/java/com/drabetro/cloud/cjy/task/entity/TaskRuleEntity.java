/*
 * Serializable bean of three strings, task_name, time_format and operation, each stored and
 * returned by a plain setter and getter with no checks or parsing, so an unset field reads as
 * null.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

public class TaskRuleEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String task_name;
    private String time_format;
    private String operation;

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTime_format() {
        return time_format;
    }

    public void setTime_format(String time_format) {
        this.time_format = time_format;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }
}
