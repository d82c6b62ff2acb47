/*
 * Serializable payload for an account's home page. It groups the account details, the category
 * entries, a page of content, a service list and share data. The nested Service and ShareEntity
 * classes give the service list and the share data their own level. Both are serializable too, so
 * the whole object graph can be serialized together. Each part is null until set, so a caller has
 * to check every level it reads.
 */
package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;

import java.io.Serializable;
import java.util.List;

public class PlatformMainEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private PlatformDetailEntity account;
    /**
     * Each category entry carries its own link and type next to its name.
     */
    private List<PlatformCategoryEntity> category;
    /**
     * Embeds a whole PlatformItemListEntity, so the content comes with its own nextpage flag.
     */
    private PlatformItemListEntity content;
    private Service service;
    private ShareEntity share;

    public PlatformDetailEntity getAccount() {
        return account;
    }

    public void setAccount(PlatformDetailEntity account) {
        this.account = account;
    }

    public List<PlatformCategoryEntity> getCategory() {
        return category;
    }

    public void setCategory(List<PlatformCategoryEntity> category) {
        this.category = category;
    }

    public PlatformItemListEntity getContent() {
        return content;
    }

    public void setContent(PlatformItemListEntity content) {
        this.content = content;
    }

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public ShareEntity getShare() {
        return share;
    }

    public void setShare(ShareEntity share) {
        this.share = share;
    }

    /**
     * Wraps the service list one level down. The path to the entries is getService().getList(),
     * and either step can return null.
     */
    public static class Service implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<POAServiceEntity> list;

        public List<POAServiceEntity> getList() {
            return list;
        }

        public void setList(List<POAServiceEntity> list) {
            this.list = list;
        }
    }

    public static class ShareEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String desc;
        private String url;
        /**
         * The field is named avater, and its getter and setter use the same spelling.
         */
        private String avater;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAvater() {
            return avater;
        }

        public void setAvater(String avater) {
            this.avater = avater;
        }
    }
}
