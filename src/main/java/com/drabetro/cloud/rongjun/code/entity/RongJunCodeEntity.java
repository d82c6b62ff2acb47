/*
 * Serializable holder of three strings: name, number and url. Because number is text, it keeps any
 * leading zeros and is never parsed here.
 */
package com.drabetro.cloud.rongjun.code.entity;

import java.io.Serializable;

public class RongJunCodeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String number;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
