/*
 * The outer class has no fields of its own; its nested ListBean is the data type, referenced as
 * RongJunDataList.ListBean. Each ListBean holds strings for shop id, title, icon, description,
 * distance, district, category name and count, plus a list of thumb strings and an int model.
 */
package com.drabetro.cloud.rongjun.code.entity;

import java.io.Serializable;
import java.util.List;

public class RongJunDataList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static so it can be created and deserialized without an outer instance, and Serializable on
     * its own because a nested class does not inherit that from its enclosing class.
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String shopid;
        private String title;
        private String ico;
        /**
         * Null when unset, not an empty list.
         */
        private List<String> thumb;
        /**
         * The only numeric field, 0 when absent; distance and count stay text and are never
         * converted here.
         */
        private int model;
        private String description;
        private String distance;
        private String district;
        private String categoryname;
        private String count;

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

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public List<String> getThumb() {
            return thumb;
        }

        public void setThumb(List<String> thumb) {
            this.thumb = thumb;
        }

        public int getModel() {
            return model;
        }

        public void setModel(int model) {
            this.model = model;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
