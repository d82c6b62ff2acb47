/*
 * Carries an error string and a list of info strings. Both are null until set, and the list is
 * stored and returned as given.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class ReplySensitiveInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String error;
    private List<String> info;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }
}
