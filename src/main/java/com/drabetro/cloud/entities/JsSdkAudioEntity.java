/*
 * Holds a status string, an audio id, an audio url and an int duration; the class is not
 * Serializable.
 */
package com.drabetro.cloud.entities;

public class JsSdkAudioEntity {
    private String status;
    private String audioId;
    private String audioUrl;
    /**
     * audioDuration is an int that reads 0 when never set, with no unit conversion done here.
     */
    private int audioDuration;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }
}
