/*
 * Stores a like record of contentid, appid, a digg int, an isdigg int and siteid; the class
 * carries @Table("newitemlike") and each field carries @Column. Equality and hashing use contentid
 * and appid together, so digg, isdigg and siteid can change without changing identity.
 */
package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.Table;

import java.io.Serializable;
import java.util.Objects;

@Table("newitemlike")
public class NewItemLikeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Column
    private String contentid;
    @Column
    private int appid;
    @Column
    private int digg;
    @Column
    private int isdigg;
    @Column
    private String siteid;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so instances of a subclass never compare equal.
        if (o == null || o.getClass() != NewItemLikeEntity.class) return false;
        NewItemLikeEntity that = (NewItemLikeEntity) o;
        // Equal only when both contentid and appid match. For example, a record with contentid "x"
        // and appid 3 equals another "x"/3 record whatever its digg value, but not an "x"/4
        // record.
        return !(!contentid.equals(that.contentid) || appid != that.appid);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal records share a hash.
        return Objects.hash(contentid, appid);
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getIsdigg() {
        return isdigg;
    }

    public void setIsdigg(int isdigg) {
        this.isdigg = isdigg;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }
}
