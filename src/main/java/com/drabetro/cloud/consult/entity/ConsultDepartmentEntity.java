/*
 * Serializable department record: an int id, a name, and pid, type_id and type_name as strings,
 * each with a plain getter and setter.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

public class ConsultDepartmentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ConsultTwoDepartmentActivity matches this id against the groupid text with String.valueOf,
     * since the two types differ.
     */
    private int id;
    private String name;
    private String pid;
    private String type_id;
    private String type_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
