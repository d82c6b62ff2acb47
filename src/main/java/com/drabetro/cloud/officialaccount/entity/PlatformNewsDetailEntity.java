/*
 * Serializable detail of one content item: its identity, title, thumbnail, body text,
 * creation-time string, view count, type, share link and image, a stat URL and whether comments
 * are on. PlatformNewsEntity pairs it with an account's details.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class PlatformNewsDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String contentId;
    private String title;
    private String thumb;
    private String content;
    /**
     * Kept as preformatted text, not a numeric time, so it can't be compared as a date without
     * parsing.
     */
    private String createdStr;
    /**
     * Defaults to 0 when it is not set.
     */
    private int pv;
    private int type;
    /**
     * shareurl and shareimg belong to this item alone and are separate from the ShareEntity on
     * PlatformMainEntity.
     */
    private String shareurl;
    private String shareimg;
    private String stat_url;
    /**
     * Defaults to false, so an object where this was never set reports comments as off.
     */
    private boolean comment_on;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getShareimg() {
        return shareimg;
    }

    public void setShareimg(String shareimg) {
        this.shareimg = shareimg;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public boolean isComment_on() {
        return comment_on;
    }

    public void setComment_on(boolean comment_on) {
        this.comment_on = comment_on;
    }
}
