/*
 * Serializable holder of a single string value, null until set.
 */
package com.drabetro.cloud.cjy.task.entity;

import java.io.Serializable;

public class MyLevelSettingEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
