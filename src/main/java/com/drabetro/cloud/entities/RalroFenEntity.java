/*
 * Holds a list of MetaData records. Each record is a serializable bean with strings for the
 * message, ids, name, icon, time and content, an expand flag, a video url and thumb, and two lists
 * of RalroFenCommonEntity entries under images and list. The outer class adds nothing but the
 * list, so callers reach a record with getList().get(i) and then read its fields. Every accessor
 * reads or writes one field, so nothing ties a record's fields together or checks which of them
 * are filled.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class RalroFenEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MetaData> list;

    public List<MetaData> getList() {
        return list;
    }

    public void setList(List<MetaData> list) {
        this.list = list;
    }

    /**
     * MetaData is a static nested class and holds no reference to an outer RalroFenEntity. A
     * record can therefore exist and be serialized on its own without pulling in the outer list.
     */
    public static class MetaData implements Serializable {
        private static final long serialVersionUID = 1L;

        private String msg;
        private String contentid;
        private String weiboid;
        private String wechatid;
        private String name;
        private String icon;
        /**
         * time is kept as a raw String, and no parsing or format check happens here.
         */
        private String time;
        private String content;
        /**
         * expand starts false when it is never set.
         */
        private boolean expand;
        private String videourl;
        private String videothumb;
        /**
         * images and list share the element type RalroFenCommonEntity but are kept apart. Both
         * stay null until set, so callers must check them before iterating.
         */
        private List<RalroFenCommonEntity> images;
        private List<RalroFenCommonEntity> list;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getWeiboid() {
            return weiboid;
        }

        public void setWeiboid(String weiboid) {
            this.weiboid = weiboid;
        }

        public String getWechatid() {
            return wechatid;
        }

        public void setWechatid(String wechatid) {
            this.wechatid = wechatid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getVideothumb() {
            return videothumb;
        }

        public void setVideothumb(String videothumb) {
            this.videothumb = videothumb;
        }

        public List<RalroFenCommonEntity> getImages() {
            return images;
        }

        public void setImages(List<RalroFenCommonEntity> images) {
            this.images = images;
        }

        public List<RalroFenCommonEntity> getList() {
            return list;
        }

        public void setList(List<RalroFenCommonEntity> list) {
            this.list = list;
        }
    }
}
