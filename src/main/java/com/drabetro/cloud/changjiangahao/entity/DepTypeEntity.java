/*
 * Serializable tree node with id, name, sort, level and upid, holding nested entries of the same
 * type in list, which starts empty.
 */
package com.drabetro.cloud.changjiangahao.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DepTypeEntity implements Serializable {

    public int id;
    public String name;
    public String sort;
    public String level;
    public int upid;
    public List<DepTypeEntity> list=new ArrayList<>();
}
