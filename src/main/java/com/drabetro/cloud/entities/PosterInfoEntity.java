/*
 * Holds a boolean state and a Data payload. Data carries app_logo, logo and site_name strings plus
 * a Gdata object, which holds title, description, published, source, pic, url and an is value.
 * Reaching a Gdata field goes through getData().getGdata(), and either step returns null if it was
 * never set, so callers must check both.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class PosterInfoEntity implements Serializable {

    private Data data;
    private boolean state;

    public Data getData() {
        return data;
    }

    /**
     * Named getState rather than isState, though it returns a primitive boolean; JavaBeans
     * introspection accepts a get prefix for a boolean property as well.
     */
    public boolean getState() {
        return state;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Static nested class, so a Data can be created on its own with new PosterInfoEntity.Data()
     * and holds no reference to an outer PosterInfoEntity.
     */
    public static class Data implements Serializable {

        private String app_logo;
        private String logo;
        private String site_name;
        private Gdata gdata;

        public String getApp_logo() {
            return app_logo;
        }

        public Gdata getGdata() {
            return gdata;
        }

        public String getLogo() {
            return logo;
        }

        public String getSite_name() {
            return site_name;
        }

        public void setApp_logo(String app_logo) {
            this.app_logo = app_logo;
        }

        public void setGdata(Gdata gdata) {
            this.gdata = gdata;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSite_name(String site_name) {
            this.site_name = site_name;
        }

        public static class Gdata implements Serializable {

            private String title;
            private String description;
            private String published;
            private String source;
            /**
             * Boxed Integer rather than int, so an absent value stays null instead of reading as
             * 0. Unboxing it into an int while it is null throws NullPointerException.
             */
            private Integer is;
            private String pic;
            private String url;

            public String getDescription() {
                return description;
            }

            public Integer getIs() {
                return is;
            }

            public String getPic() {
                return pic;
            }

            public String getPublished() {
                return published;
            }

            public String getSource() {
                return source;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setIs(Integer is) {
                this.is = is;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPublished(String published) {
                this.published = published;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
