/*
 * Carries a set of URL strings, a version string and an int named is, each exposed through a plain
 * getter and setter that store and return values unchanged. Unset URLs read as null and is reads
 * as 0, so callers must handle those defaults themselves.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * With no serialVersionUID, the serialized form depends on the exact field list, so changing any
 * field breaks reading of earlier serialized copies.
 */
public class PersonalConfigEntity implements Serializable {

    private int is;
    private String url_comment_post; //评论
    private String url_dynamic;
    private String url_digg;//点赞
    private String url_relpy;//回复评论
    private String url_collect_post; //收藏更新
    private String url_follow;//关注
    private String url_audit; //审核
    /**
     * The two host URLs are separate fields with no fallback between them; each getter returns
     * null if its own setter was never called.
     */
    private String url_host_vue;//vue host
    private String url_host_react;//react host
    /**
     * Stored as free-form text; nothing here compares or parses it.
     */
    private String version;

    public int getIs() {
        return is;
    }

    public String getUrl_audit() {
        return url_audit;
    }

    public String getUrl_collect_post() {
        return url_collect_post;
    }

    public String getUrl_comment_post() {
        return url_comment_post;
    }

    public String getUrl_digg() {
        return url_digg;
    }

    public String getUrl_dynamic() {
        return url_dynamic;
    }


    public String getUrl_follow() {
        return url_follow;
    }

    public String getUrl_host_react() {
        return url_host_react;
    }

    public String getUrl_host_vue() {
        return url_host_vue;
    }

    public String getUrl_relpy() {
        return url_relpy;
    }

    public String getVersion() {
        return version;
    }

    public void setIs(int is) {
        this.is = is;
    }

    public void setUrl_audit(String url_audit) {
        this.url_audit = url_audit;
    }

    public void setUrl_collect_post(String url_collect_post) {
        this.url_collect_post = url_collect_post;
    }

    public void setUrl_comment_post(String url_comment_post) {
        this.url_comment_post = url_comment_post;
    }

    public void setUrl_digg(String url_digg) {
        this.url_digg = url_digg;
    }

    public void setUrl_dynamic(String url_dynamic) {
        this.url_dynamic = url_dynamic;
    }

    public void setUrl_follow(String url_follow) {
        this.url_follow = url_follow;
    }

    public void setUrl_host_react(String url_host_react) {
        this.url_host_react = url_host_react;
    }

    public void setUrl_host_vue(String url_host_vue) {
        this.url_host_vue = url_host_vue;
    }

    public void setUrl_relpy(String url_relpy) {
        this.url_relpy = url_relpy;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
