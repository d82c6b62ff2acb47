/*
 * Serializable holder for cycle_name, shareurl and a list of PopularityItemEntity rows. The list
 * is private, starts null, and is reached only through getList and setList, which store and return
 * the same reference.
 */
package com.drabetro.cloud.changjiangahao.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class PopularityEntity implements Serializable {
    public String cycle_name;
    public String shareurl;
    private ArrayList<PopularityItemEntity> list;

    public ArrayList<PopularityItemEntity> getList() {
        return list;
    }

    public void setList(ArrayList<PopularityItemEntity> lists) {
        this.list = lists;
    }
}
