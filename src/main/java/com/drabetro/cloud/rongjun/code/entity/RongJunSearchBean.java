/*
 * Serializable result holding a list of ListBean entries, each with a shop id, title, description,
 * location and count as strings plus a list of thumb strings.
 */
package com.drabetro.cloud.rongjun.code.entity;

import java.io.Serializable;
import java.util.List;

public class RongJunSearchBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; serializing needs a serializable list implementation such as ArrayList.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Differs from RongJunDataList.ListBean: it has location instead of distance and district, and
     * no icon, model or category name, so the two are not interchangeable.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String shopid;
        private String title;
        private String description;
        private String location;
        /**
         * Held as text, so any numeric use needs parsing by the caller.
         */
        private String count;
        private List<String> thumb;

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<String> getThumb() {
            return thumb;
        }

        public void setThumb(List<String> thumb) {
            this.thumb = thumb;
        }
    }
}
