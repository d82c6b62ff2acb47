/*
 * Serializable public-field holder whose app field is a list of the same type, so one class can
 * describe both a wrapper and its items.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

public class AskListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<AskListEntity> app;
    public String id;
    public String title;
    public String attachments;
    public int cstatus;
    public String status_str;
    public String created_at;
    public String updated_at;
    public String detail_url;
}
