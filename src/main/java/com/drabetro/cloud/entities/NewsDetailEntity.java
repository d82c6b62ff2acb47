/*
 * Holds one news item's detail as a serializable bean: text and image fields, sharing and stat
 * links, flags, counters, an album list of NewItem entries and album metadata. Two static nested
 * types carry grouped data: ShareInfo holds the share data, and AlbumInfo holds album data.
 * AlbumInfo can list further AlbumInfo entries under relates, so album data can nest to any depth.
 * Every method reads or writes a single field, so callers fill the object field by field and
 * nothing checks that the fields agree with one another.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class NewsDetailEntity implements Serializable {
    /**
     * A fixed serialVersionUID lets data written before a compatible change, such as an added
     * field, still be read. Without it, the JVM derives an ID from the class shape, and any such
     * change makes old data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * appId is public with no accessor, unlike the other fields, so code reads and writes it
     * directly; as an int it is 0 until set.
     */
    public int appId;
    private String contentid;
    private String title;
    private String summary;
    private String thumb;
    private String url;
    private String type;
    private String share_url;
    private String share_image;
    private String sharesiteId;
    private String stat_url;
    /**
     * shareType, number and recordtime are primitives, so a value never set reads as 0 and can't
     * be told apart from an explicit 0; the booleans likewise start false.
     */
    private int shareType;
    private boolean comment_on;
    private boolean h5WithoutContentId;
    /**
     * share_info stays null until setShare_info is called, so callers must check it before reading
     * its fields.
     */
    private ShareInfo share_info;
    private int number;
    private int recordtime;
    /**
     * Serializing this object also writes every element of album, so each element must itself be
     * serializable or writeObject throws NotSerializableException.
     */
    private List<NewItem> album;
    private AlbumInfo albuminfo;

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }

    public String getSharesiteId() {
        return sharesiteId;
    }

    public void setSharesiteId(String sharesiteId) {
        this.sharesiteId = sharesiteId;
    }

    public String getStat_url() {
        return stat_url;
    }

    public void setStat_url(String stat_url) {
        this.stat_url = stat_url;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public boolean isComment_on() {
        return comment_on;
    }

    public void setComment_on(boolean comment_on) {
        this.comment_on = comment_on;
    }

    public boolean isH5WithoutContentId() {
        return h5WithoutContentId;
    }

    public void setH5WithoutContentId(boolean h5WithoutContentId) {
        this.h5WithoutContentId = h5WithoutContentId;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareInfo share_info) {
        this.share_info = share_info;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getRecordtime() {
        return recordtime;
    }

    public void setRecordtime(int recordtime) {
        this.recordtime = recordtime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object.
     */
    public List<NewItem> getAlbum() {
        return album;
    }

    /**
     * Keeps the caller's list reference and accepts null; later changes the caller makes to that
     * list are seen here.
     */
    public void setAlbum(List<NewItem> album) {
        this.album = album;
    }

    public AlbumInfo getAlbuminfo() {
        return albuminfo;
    }

    public void setAlbuminfo(AlbumInfo albuminfo) {
        this.albuminfo = albuminfo;
    }

    /**
     * ShareInfo is Serializable because it is reached from share_info; a non-serializable value
     * there would make serializing the outer object throw NotSerializableException.
     */
    public static class ShareInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        private String thumb;
        private String title;
        private String description;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Groups album metadata. Each AlbumInfo in relates may carry its own relates list.
     */
    public static class AlbumInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String description;
        private String thumburl;
        private String themecolor;
        private String relateid;
        private int finish;
        private List<String> tag;
        /**
         * Serialization walks relates recursively. Java serialization writes each object only
         * once, so an album that reappears in its own relates chain is written as a back-reference
         * and does not loop.
         */
        private List<AlbumInfo> relates;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getThumburl() {
            return thumburl;
        }

        public void setThumburl(String thumburl) {
            this.thumburl = thumburl;
        }

        public String getThemecolor() {
            return themecolor;
        }

        public void setThemecolor(String themecolor) {
            this.themecolor = themecolor;
        }

        public String getRelateid() {
            return relateid;
        }

        public void setRelateid(String relateid) {
            this.relateid = relateid;
        }

        public int getFinish() {
            return finish;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public List<String> getTag() {
            return tag;
        }

        public void setTag(List<String> tag) {
            this.tag = tag;
        }

        public List<AlbumInfo> getRelates() {
            return relates;
        }

        public void setRelates(List<AlbumInfo> relates) {
            this.relates = relates;
        }
    }
}
