/*
 * Serializable holder of one int and three strings as public fields, with no logic.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class BureausEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public int dept_id;
    public String dept_name;
    public String dtypeid;
    public String area;
}
