/*
 * Pairs an account record with a Link of three strings for video, article and gallery, plus a
 * version string. Every field, including status, is a String, and each accessor only reads or
 * writes its field. Account and Link are static nested classes, so each can be built or
 * deserialized on its own.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * 链接是否支持评论的实体类
 */
public class CirclePostLinkEntity implements Serializable{

    private Account account;
    /**
     * Three strings, one per content kind; nothing here parses or checks them, so their meaning
     * rests with the code that reads them.
     */
    private Link link;
    /**
     * A String; this class neither compares nor parses it.
     */
    private String version;

    public Account getAccount() {
        return account;
    }

    public Link getLink() {
        return link;
    }

    public String getVersion() {
        return version;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class Account implements Serializable{

        private String account_name;
        private String avatar;
        /**
         * A String rather than a number or boolean, so checks on it have to be string comparisons.
         */
        private String status;
        private String account_id;
        private String description;

        public String getAccount_name() {
            return account_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getStatus() {
            return status;
        }

        public String getAccount_id() {
            return account_id;
        }

        public String getDescription() {
            return description;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public static class Link implements Serializable{

        private String video;
        private String article;
        private String gallery;

        public String getVideo() {
            return video;
        }

        public String getArticle() {
            return article;
        }

        public String getGallery() {
            return gallery;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setArticle(String article) {
            this.article = article;
        }

        public void setGallery(String gallery) {
            this.gallery = gallery;
        }
    }
}
