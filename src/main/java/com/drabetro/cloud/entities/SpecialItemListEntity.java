/*
 * Serializable model of a themed page with header strings (color, id, title, description, link,
 * thumbnail), two ints, an optional top area and a list of tagged sections. Toparea and
 * TagListEntity are static nested classes, so each can be built and serialized without an outer
 * instance. Both implement Serializable because Java serialization needs every non-transient field
 * of the outer object to be serializable as well. Each section carries its own NewItem list and a
 * nextpage flag, while the top area carries another NewItem list with its own count.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class SpecialItemListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as raw text; this class does no color parsing, so any conversion happens in callers.
     */
    private String themecolor;
    /**
     * A String here, while Ad in the splash model stores a field of the same name as an int;
     * callers convert between the two.
     */
    private String contentid;
    private String title;
    private String desc;
    private String link;
    private String thumb;
    /**
     * Defaults to 0 when never set; this class gives its values no meaning.
     */
    private int type;
    private int qtime;
    /**
     * Null until setToparea runs, so a page without a top area is a null reference, not an empty
     * object.
     */
    private Toparea toparea;
    /**
     * Null until setList runs; each element holds its own list of items.
     */
    private List<TagListEntity> list;

    public String getThemecolor() {
        return themecolor;
    }

    public void setThemecolor(String themecolor) {
        this.themecolor = themecolor;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQtime() {
        return qtime;
    }

    public void setQtime(int qtime) {
        this.qtime = qtime;
    }

    public Toparea getToparea() {
        return toparea;
    }

    public void setToparea(Toparea toparea) {
        this.toparea = toparea;
    }

    public List<TagListEntity> getList() {
        return list;
    }

    public void setList(List<TagListEntity> list) {
        this.list = list;
    }

    /**
     * Top block of the page, holding a toptype int, one thumb and stream string, and a second list
     * of NewItem thumbnails.
     */
    public static class Toparea implements Serializable {
        private static final long serialVersionUID = 1L;

        private int toptype;
        private String thumb;
        private String stream;
        private List<NewItem> thumbs;
        /**
         * Set separately from thumbs, and nothing here ties the two, so thumbstotal need not equal
         * thumbs.size(); for example, a total of 10 may sit beside a list of 3.
         */
        private int thumbstotal;

        public int getToptype() {
            return toptype;
        }

        public void setToptype(int toptype) {
            this.toptype = toptype;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

        public List<NewItem> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<NewItem> thumbs) {
            this.thumbs = thumbs;
        }

        public int getThumbstotal() {
            return thumbstotal;
        }

        public void setThumbstotal(int thumbstotal) {
            this.thumbstotal = thumbstotal;
        }
    }

    /**
     * One tagged section of the page: its type, url, tag id and label, a nextpage flag and the
     * section's own items.
     */
    public static class TagListEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * A String, unlike the int type of the outer class, so the two are not directly
         * comparable.
         */
        private String type;
        private String url;
        private String tagid;
        private String tag;
        /**
         * Defaults to false, read through isNextpage; this class only stores the flag and fetches
         * no further pages.
         */
        private boolean nextpage;
        private List<NewItem> lists;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTagid() {
            return tagid;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }
    }
}
