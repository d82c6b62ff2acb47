/*
 * Serializable pair of one account's details and one content detail. Each has its own getter and
 * setter, and either is null until set.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

public class PlatformNewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private PlatformDetailEntity account;
    private PlatformNewsDetailEntity content;

    public PlatformDetailEntity getAccount() {
        return account;
    }

    public void setAccount(PlatformDetailEntity account) {
        this.account = account;
    }

    public PlatformNewsDetailEntity getContent() {
        return content;
    }

    public void setContent(PlatformNewsDetailEntity content) {
        this.content = content;
    }
}
