/*
 * Video record that can be Java-serialized and also written to an Android Parcel. It holds a
 * public hash plus a path and a duration. The Parcel constructor reads hash, path and duration in
 * the same order that writeToParcel writes them, and CREATOR is how Android rebuilds instances
 * from a Parcel.
 */
package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoEntity implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;

    public String hash;
    private String path;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public VideoEntity() {
    }

    /**
     * The read order must match writeToParcel exactly; swapping the two string reads would
     * silently exchange hash and path.
     */
    protected VideoEntity(Parcel in) {
        hash = in.readString();
        path = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hash);
        dest.writeString(path);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    /**
     * Must be a public static field named CREATOR so the Parcelable machinery can find it when
     * unparceling.
     */
    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
