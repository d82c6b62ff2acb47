/*
 * Holds an int app_sketch_slide_type and a list of SketchAlbumEntity items. Each item pairs a
 * NewsDetailEntity.AlbumInfo with id, montage and thumb strings plus an isPlaying flag. Every
 * member only stores and returns values, and the flag changes only through setPlaying.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SketchExtendsEntity implements Serializable {

    private int app_sketch_slide_type;
    private List<SketchAlbumEntity> app_sketch_album;

    public List<SketchAlbumEntity> getApp_sketch_album() {
        return app_sketch_album;
    }

    public int getApp_sketch_slide_type() {
        return app_sketch_slide_type;
    }

    public void setApp_sketch_album(List<SketchAlbumEntity> app_sketch_album) {
        this.app_sketch_album = app_sketch_album;
    }

    public void setApp_sketch_slide_type(int app_sketch_slide_type) {
        this.app_sketch_slide_type = app_sketch_slide_type;
    }


    /**
     * Non-static inner class, so each item must be created through an outer instance. It holds a
     * reference to its enclosing SketchExtendsEntity and is serialized together with it.
     */
    public class SketchAlbumEntity implements Serializable {

        private NewsDetailEntity.AlbumInfo album_info;
        private String app_sketch_album_id;
        private String app_sketch_montage;
        private String app_sketch_thumb;

        /**
         * Together with isPlaying(), this forms a bean property named playing, not isPlaying,
         * because the is prefix is stripped from the getter name.
         */
        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        /**
         * Starts false for every new item.
         */
        private boolean isPlaying;

        public NewsDetailEntity.AlbumInfo getAlbum_info() {
            return album_info;
        }

        public String getApp_sketch_album_id() {
            return app_sketch_album_id;
        }

        public String getApp_sketch_montage() {
            return app_sketch_montage;
        }

        public String getApp_sketch_thumb() {
            return app_sketch_thumb;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        public void setAlbum_info(NewsDetailEntity.AlbumInfo album_info) {
            this.album_info = album_info;
        }

        public void setApp_sketch_album_id(String app_sketch_album_id) {
            this.app_sketch_album_id = app_sketch_album_id;
        }

        public void setApp_sketch_montage(String app_sketch_montage) {
            this.app_sketch_montage = app_sketch_montage;
        }

        public void setApp_sketch_thumb(String app_sketch_thumb) {
            this.app_sketch_thumb = app_sketch_thumb;
        }

    }
}
