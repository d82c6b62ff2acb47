/*
 * Holds a NewItem, a PersonalServiceEntity, part_name and contentlistid as public fields that are
 * read directly, plus siteid behind a getter and setter.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PersonalNewItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public NewItem newItem;
    public PersonalServiceEntity service;
    public String part_name;
    public String contentlistid;
    private String siteid;

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }
}
