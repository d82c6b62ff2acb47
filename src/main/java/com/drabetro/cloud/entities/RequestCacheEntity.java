/*
 * Stores a url, its content and a created_date long as one cached record. Its annotations name the
 * table request_caches, mark each field as a column and mark url as the primary key.
 */
package com.drabetro.cloud.entities;

import e.d.a.b.Column;
import e.d.a.b.PrimaryKey;
import e.d.a.b.Table;

import java.io.Serializable;

@Table("request_caches")
public class RequestCacheEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @PrimaryKey(insertable = true)
    @Column
    private String url;
    @Column
    private String content;
    @Column
    private long created_date;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }
}
