/*
 * Serializable public-field holder that nests a list of CountyEntity beside its own id, name and
 * two ints.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

public class CityNeiEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public int deptype;
    public int deptid;
    public List<CountyEntity> county;
}
