/*
 * Holds one media entry as title, url, thumb, m3u8, video and staturl strings plus an int
 * duration. LiveDetailItem keeps lists of these in stream and video, and LiveMetaDataEntity uses
 * it for mdaddr and images. Being Serializable lets those entities serialize along with it.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class LiveCommonEntity implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized before the change fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String thumb;
    private String m3u8;
    private String video;
    private String staturl;
    /**
     * duration is an int, unlike the string fields, so it is never null and reads 0 until set.
     */
    private int duration;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getStaturl() {
        return staturl;
    }

    public void setStaturl(String staturl) {
        this.staturl = staturl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
