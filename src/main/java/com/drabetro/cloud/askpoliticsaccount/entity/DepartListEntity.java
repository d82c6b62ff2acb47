/*
 * Serializable wrapper exposing a list of BureausEntity through a getter and setter; the list is
 * null until set and is stored as given.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

public class DepartListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<BureausEntity> app;

    public List<BureausEntity> getApp() {
        return app;
    }

    public void setApp(List<BureausEntity> app) {
        this.app = app;
    }
}
