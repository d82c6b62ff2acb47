/*
 * Extends NewItem with the fields an account's list entry carries: a content id, a status code
 * with its text, a time string, tags and recommended accounts.
 */
package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

public class PlatformItem extends NewItem {
    private static final long serialVersionUID = 1L;

    /**
     * Public and without accessors, unlike the other fields, so it is read and written directly.
     */
    public String detail_url;
    private String contentId;
    /**
     * status and status_str are set separately, and nothing here keeps them in step.
     */
    private int status;
    private String status_str;
    private String time;
    private List<TagInfoEntity> tags;
    /**
     * Each entry is a full PlatformDetailEntity, the same type the account header view binds.
     */
    private List<PlatformDetailEntity> recommends;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<TagInfoEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagInfoEntity> tags) {
        this.tags = tags;
    }

    public List<PlatformDetailEntity> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<PlatformDetailEntity> recommends) {
        this.recommends = recommends;
    }
}
