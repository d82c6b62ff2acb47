/*
 * Holds one item's data: id and text fields, int counters, a long start time, a comment_on flag
 * and two lists of LiveCommonEntity entries, stream and video. It is a serializable holder. Every
 * private field has one getter and one setter, and no method derives one field from another.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class LiveDetailItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * liveid is an int, so it starts at 0 rather than null when no value was set.
     */
    private int liveid;
    private String title;
    private String desc;
    private String thumb;
    private String shareurl;
    private String staturl;
    private int status;
    private int media_type;
    private int digg;
    private int pv;
    /**
     * starttime is the only long field; status, media_type, digg and pv are ints and read 0 until
     * set.
     */
    private long starttime;
    private boolean comment_on;
    /**
     * stream and video share the LiveCommonEntity type but are separate lists. Either may be null.
     * Serializing this item needs the list objects themselves to be serializable, and
     * LiveCommonEntity already is.
     */
    private List<LiveCommonEntity> stream;
    private List<LiveCommonEntity> video;

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getStaturl() {
        return staturl;
    }

    public void setStaturl(String staturl) {
        this.staturl = staturl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    /**
     * The bean is prefix is joined to the field name comment_on as it stands.
     */
    public boolean isComment_on() {
        return comment_on;
    }

    public void setComment_on(boolean comment_on) {
        this.comment_on = comment_on;
    }

    public List<LiveCommonEntity> getStream() {
        return stream;
    }

    public void setStream(List<LiveCommonEntity> stream) {
        this.stream = stream;
    }

    public List<LiveCommonEntity> getVideo() {
        return video;
    }

    public void setVideo(List<LiveCommonEntity> video) {
        this.video = video;
    }
}
