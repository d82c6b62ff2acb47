/*
 * Serializable wrapper whose public app field nests an App that keeps token and video_host behind
 * getters and setters. app is null until assigned, and the setters store whatever string they get,
 * null included.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

public class VideoTokenEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public App app;

    public static class App implements Serializable {
        private static final long serialVersionUID = 1L;

        private String token;
        private String video_host;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getVideo_host() {
            return video_host;
        }

        public void setVideo_host(String video_host) {
            this.video_host = video_host;
        }
    }
}
