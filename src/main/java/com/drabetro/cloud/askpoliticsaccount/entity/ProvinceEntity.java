/*
 * Serializable holder of an id and a name, with a nested list of CityNeiEntity.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

public class ProvinceEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public List<CityNeiEntity> city;
}
