/*
 * Holds advertising settings as a two-branch tree: a banner branch whose pause entry is an
 * AdContent, and a video branch holding a single string. Every level starts null, so a read such
 * as getBanner().getPause().getEnable() must null-check banner and pause first.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class AdEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Banner banner;
    private VideoSettingEntity video;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public VideoSettingEntity getVideo() {
        return video;
    }

    public void setVideo(VideoSettingEntity video) {
        this.video = video;
    }

    /**
     * Each nested class implements Serializable because Java serialization of an AdEntity throws
     * NotSerializableException if any non-null field refers to an object that is not serializable.
     */
    public static class Banner implements Serializable {
        private static final long serialVersionUID = 1L;

        private AdContent pause;

        public AdContent getPause() {
            return pause;
        }

        public void setPause(AdContent pause) {
            this.pause = pause;
        }

        public static class AdContent implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * enable is an int, so a value that was never set reads as 0 and cannot be told apart
             * from an explicit 0.
             */
            private int enable;
            private String ressource;
            private String url;

            public int getEnable() {
                return enable;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public String getRessource() {
                return ressource;
            }

            public void setRessource(String ressource) {
                this.ressource = ressource;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Independent of Banner; its one string field stays null until setBackgroud is called.
     */
    public static class VideoSettingEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        private String backgroud;

        public String getBackgroud() {
            return backgroud;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }
    }
}
