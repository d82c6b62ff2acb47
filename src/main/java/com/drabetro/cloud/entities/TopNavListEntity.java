/*
 * Models a version string and a list of TopNavEntity entries. Each entry holds an id, an image, a
 * direct_style string and two nested objects, a StyleDataEntity and a WeatherEntity.
 * StyleDataEntity in turn gathers app, menu and URL values. Every class only stores and returns
 * what its setters receive, so unset strings and objects read as null and unset ints as 0.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in either inner class, so any field change alters the
 * computed UID and prevents reading copies serialized under the old layout.
 */
public class TopNavListEntity implements Serializable {

    private String version;
    private List<TopNavEntity> list;

    public List<TopNavEntity> getList() {
        return list;
    }

    public String getVersion() {
        return version;
    }

    public void setList(List<TopNavEntity> list) {
        this.list = list;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Non-static inner class, so each entry must be built as list.new TopNavEntity(). Each entry
     * references its enclosing TopNavListEntity, and serializing an entry also writes that
     * enclosing list.
     */
    public class TopNavEntity implements Serializable {

        private String id;
        private String img;
        private String direct_style;
        /**
         * Set only through setDirect_style_data; nothing here checks it against the direct_style
         * string.
         */
        private StyleDataEntity direct_style_data;
        private WeatherEntity weather;


        public String getDirect_style() {
            return direct_style;
        }

        public StyleDataEntity getDirect_style_data() {
            return direct_style_data;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public WeatherEntity getWeather() {
            return weather;
        }

        public void setDirect_style(String direct_style) {
            this.direct_style = direct_style;
        }

        public void setDirect_style_data(StyleDataEntity direct_style_data) {
            this.direct_style_data = direct_style_data;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setWeather(WeatherEntity weather) {
            this.weather = weather;
        }

        /**
         * Inner class of TopNavEntity, so an entry must exist first, as entry.new
         * StyleDataEntity(). It is serialized along with that entry and, through it, the whole
         * list.
         */
        public class StyleDataEntity implements Serializable {

            /**
             * ai, contentlistid, menu_appid and menuid are ints and read as 0 when unset. appid is
             * a String, so menu_appid and appid are separate fields of different types.
             */
            private int ai;
            private String appid;
            private String appkey;
            private String appurl;
            private int contentlistid;
            private int menu_appid;
            private String menu_status;
            private String menu_type;
            /**
             * menu_url and url are independent fields; nothing here chooses between them.
             */
            private String menu_url;
            private int menuid;
            private String name;
            private String url;

            public int getAi() {
                return ai;
            }

            public String getAppid() {
                return appid;
            }

            public String getAppkey() {
                return appkey;
            }

            public String getAppurl() {
                return appurl;
            }

            public int getContentlistid() {
                return contentlistid;
            }

            public int getMenu_appid() {
                return menu_appid;
            }

            public String getMenu_status() {
                return menu_status;
            }

            public String getMenu_type() {
                return menu_type;
            }

            public String getMenu_url() {
                return menu_url;
            }

            public int getMenuid() {
                return menuid;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setAi(int ai) {
                this.ai = ai;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public void setAppurl(String appurl) {
                this.appurl = appurl;
            }

            public void setContentlistid(int contentlistid) {
                this.contentlistid = contentlistid;
            }

            public void setMenu_appid(int menu_appid) {
                this.menu_appid = menu_appid;
            }

            public void setMenu_status(String menu_status) {
                this.menu_status = menu_status;
            }

            public void setMenu_type(String menu_type) {
                this.menu_type = menu_type;
            }

            public void setMenu_url(String menu_url) {
                this.menu_url = menu_url;
            }

            public void setMenuid(int menuid) {
                this.menuid = menuid;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }


    }
}
