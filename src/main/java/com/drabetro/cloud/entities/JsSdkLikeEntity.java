/*
 * Keeps one like record of siteid, appid, contentid and isdigg; the class carries
 * @Table("likeinfos") and each field carries @Column. Identity rests on contentid alone, so
 * records for the same content under different sites or apps count as one in sets and maps.
 */
package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.Table;

import java.io.Serializable;
import java.util.Objects;

@Table("likeinfos")
public class JsSdkLikeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Column
    private String siteid;
    @Column
    private int appid;
    @Column
    private String contentid;
    @Column
    private int isdigg;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes rather than using instanceof, so an instance of a subclass is
        // never equal to a JsSdkLikeEntity.
        if (o == null || o.getClass() != JsSdkLikeEntity.class) return false;
        JsSdkLikeEntity that = (JsSdkLikeEntity) o;
        return contentid.equals(that.contentid);
    }

    @Override
    public int hashCode() {
        // Hashes only contentid, matching equals. For example, entries with contentid "a1" and
        // appids 1 and 2 are equal and have the same hash.
        return Objects.hash(contentid);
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
