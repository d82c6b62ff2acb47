/*
 * Serializable record pairing dept_id and dept_name with dtypeid and dtypename, holding nested
 * records of the same type in app, which starts empty.
 */
package com.drabetro.cloud.changjiangahao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewDepListData implements Serializable {
    public int dept_id;
    public String dept_name;
    public String dtypename;
    public int dtypeid;
    public List<NewDepListData> app=new ArrayList<>();

}
