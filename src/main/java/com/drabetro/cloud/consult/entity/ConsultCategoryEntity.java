/*
 * Wraps a list of consult menus, each with identity, display, ordering, timestamp and state fields
 * and one ContentData holding a content list id and a name. Every class here is a plain holder:
 * each accessor only reads or writes its field, with no validation and no defaults beyond Java's
 * own (0 for ints, null for references).
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

public class ConsultCategoryEntity implements Serializable {

    /**
     * java.util.List is written out in full because the file imports only Serializable; inside
     * ConsultMenu the bare name List would mean the nested class declared there.
     */
    private java.util.List<ConsultMenu> lists;

    public java.util.List<ConsultMenu> getLists() {
        return lists;
    }

    public void setLists(java.util.List<ConsultMenu> lists) {
        this.lists = lists;
    }



    public static class ConsultMenu implements Serializable {
        private int id;
        private String name;
        private String alias;
        private int siteid;
        private String ico;
        private int sort;
        private String updatetime;
        private int state;
        private ContentData list;

        public String getAlias() {
            return alias;
        }

        public String getIco() {
            return ico;
        }

        public int getId() {
            return id;
        }

        public ContentData getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public int getSiteid() {
            return siteid;
        }

        public int getSort() {
            return sort;
        }

        public int getState() {
            return state;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setList(ContentData list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSiteid(int siteid) {
            this.siteid = siteid;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        /**
         * Inside ConsultMenu this class shadows java.util.List, so any collection field added
         * there must spell out java.util.List. It has the same two fields as ContentData but is
         * static and not Serializable.
         */
        public static class List {
            private int contentlistid;
            private String name;

            public int getContentlistid() {
                return contentlistid;
            }

            public String getName() {
                return name;
            }

            public void setContentlistid(int contentlistid) {
                this.contentlistid = contentlistid;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * An inner, non-static class, so each instance belongs to an enclosing ConsultMenu and can
         * only be created through one; Java serialization of a ContentData also writes that
         * enclosing menu.
         */
        public class ContentData implements Serializable {
            private int contentlistid;
            private String name;

            public int getContentlistid() {
                return contentlistid;
            }

            public String getName() {
                return name;
            }

            public void setContentlistid(int contentlistid) {
                this.contentlistid = contentlistid;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

}
