/*
 * Serializable wrapper whose only field, app, holds a list of ProvinceEntity.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

public class BaseAppEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<ProvinceEntity> app;
}
