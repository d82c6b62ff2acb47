/*
 * Serializable details of one account. The list, ask-bar, home-page and news wrappers in this
 * package use it, as do PlatformItem's recommendations and the account header view. Its fields are
 * plain values with no checks, and several yes/no states are stored as ints. The header view
 * changes subscribeNum in place after a follow or unfollow succeeds.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;
import java.util.List;

public class PlatformDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String accountId;
    private String accountName;
    private String avatar;
    private String desc;
    /**
     * Stored as an int, like isFaq and isblack, so callers compare it with a number instead of
     * testing a boolean.
     */
    private int issubscribed;
    /**
     * OfficialAccountView adds 1 after a successful follow and subtracts 1 after an unfollow,
     * clamped at 0. Example: 12 becomes 13 after a follow; 0 stays 0 after an unfollow.
     */
    private int subscribeNum;
    private int isFaq;
    private int isblack;
    private int dotnum;
    private int bgmode;
    private String bgimg;
    /**
     * contentTime is kept as text, not as a numeric time, so it can't be compared as a date
     * without parsing.
     */
    private String contentTime;
    private String contentTitle;
    /**
     * Null until set, so a caller must check it before iterating.
     */
    private List<EducationModuleEntity> modules;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getIsFaq() {
        return isFaq;
    }

    public void setIsFaq(int isFaq) {
        this.isFaq = isFaq;
    }

    public int getIsblack() {
        return isblack;
    }

    public void setIsblack(int isblack) {
        this.isblack = isblack;
    }

    public int getDotnum() {
        return dotnum;
    }

    public void setDotnum(int dotnum) {
        this.dotnum = dotnum;
    }

    public int getBgmode() {
        return bgmode;
    }

    public void setBgmode(int bgmode) {
        this.bgmode = bgmode;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public String getContentTime() {
        return contentTime;
    }

    public void setContentTime(String contentTime) {
        this.contentTime = contentTime;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public List<EducationModuleEntity> getModules() {
        return modules;
    }

    public void setModules(List<EducationModuleEntity> modules) {
        this.modules = modules;
    }
}
