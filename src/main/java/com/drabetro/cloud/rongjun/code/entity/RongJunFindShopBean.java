/*
 * Three levels of nested static classes, where only the innermost,
 * RongJunFindShopBean.DataBean.FindshopBean.ListBean, holds data: an id and a title, both strings.
 * The enclosing classes declare no fields, so their instances carry nothing.
 */
package com.drabetro.cloud.rongjun.code.entity;

import java.io.Serializable;

public class RongJunFindShopBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public static class FindshopBean implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * Each level implements Serializable separately, because a nested class does not
             * inherit it from the class around it.
             */
            public static class ListBean implements Serializable {
                private static final long serialVersionUID = 1L;

                private String id;
                private String title;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
