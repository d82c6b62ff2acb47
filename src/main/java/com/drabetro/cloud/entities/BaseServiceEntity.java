/*
 * Mutable holder of ten properties for one service entry, nine strings and one boolean, each
 * reached through a plain getter and setter with no validation. Setters accept null and store
 * whatever they are given.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class BaseServiceEntity implements Serializable {
    /**
     * Fixed at 1L so Java serialization keeps reading older streams after fields are added; fields
     * absent from a stream take their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String url;
    private String ico;
    private String keywords;
    private String from;
    /**
     * local is a primitive, so it reads false whenever it was never set, including after
     * deserializing a stream that lacked it.
     */
    private boolean local;
    private String appid;
    private String appkey;
    private String appurl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * The is prefix on a boolean getter lets JavaBeans introspection expose this as a property
     * named local.
     */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }
}
