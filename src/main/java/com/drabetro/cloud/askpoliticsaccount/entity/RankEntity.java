/*
 * Serializable public-field holder whose app field lists more of the same type, so one class
 * describes both the wrapper and its entries.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

public class RankEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<RankEntity> app;
    public String deptname;
    public String dept_img;
    public int rate;
    public String index;
}
