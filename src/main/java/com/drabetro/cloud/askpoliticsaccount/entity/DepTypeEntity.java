/*
 * Serializable public-field holder whose app field lists more of the same type, so one class
 * serves as both the wrapper and each item.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

public class DepTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<DepTypeEntity> app;
    public int deptype;
    public String deptype_name;
    public int dept_id;
    public String dept_name;
    public String src;
    public int stypeid;
    public String stypename;
}
