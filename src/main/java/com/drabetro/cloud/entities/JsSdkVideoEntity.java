/*
 * Holds a status string, a video id, url and thumb string, and an int duration. Every field is
 * independent, and setters store values as given.
 */
package com.drabetro.cloud.entities;

public class JsSdkVideoEntity {
    private String status;
    private String videoId;
    private String videoUrl;
    /**
     * An int, so fractional durations cannot be held; it reads 0 until set.
     */
    private int videoDuration;
    private String thumb;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
