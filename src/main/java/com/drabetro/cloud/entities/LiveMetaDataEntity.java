/*
 * Models one message: user fields (user_id, name, avatar, a GradeEntity level), content fields
 * (text, mediatype, mdaddr, images, link items), and flags such as is_top and liked. A message may
 * hold the message it answers in replied, and getId(boolean) picks between its own id and that
 * one. Equality and hashing go by user_id and text only. Collections therefore treat two messages
 * from one user with the same text as a single entry.
 */
package com.drabetro.cloud.entities;

import android.text.TextUtils;
import com.drabetro.cloud.cjy.task.entity.GradeEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class LiveMetaDataEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * date is public and has no accessors, so code reads and writes it directly; it takes no part
     * in equals or hashCode.
     */
    public String date;
    private int id;
    private String user_id;
    private String name;
    private String avatar;
    private String type_name;
    private String text;
    private String mediatype;
    private String published_ts;
    private boolean is_top;
    private boolean liked;
    private GradeEntity level;
    private LiveCommonEntity mdaddr;
    private List<LiveCommonEntity> images;
    private List<NewItem> link;
    /**
     * A message of the same type, which can in turn hold its own replied, so Java serialization
     * writes the whole chain.
     */
    private LiveMetaDataEntity replied;

    /**
     * @param own true: this message's own id (likes, paging); false: the id a reply goes to,
     *            the replied message's id when this message is itself a reply
     */
    public int getId(boolean own) {
        // Parses as (own || replied == null) ? id : replied.getId(). With id 7 and a replied
        // message of id 3, getId(true) is 7 and getId(false) is 3; with replied null, both calls
        // return 7. Only one level is followed, because replied.getId() is the plain getter.
        return own || replied == null ? id : replied.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveMetaDataEntity)) return false;
        LiveMetaDataEntity that = (LiveMetaDataEntity) o;
        // TextUtils.equals treats two nulls as equal, so two messages with null user_id and null
        // text compare equal. id, replied and the flags are ignored, so messages 5 and 9 from user
        // "u1" with text "hi" are equal.
        return TextUtils.equals(user_id, that.user_id) && TextUtils.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, and Objects.hash accepts nulls. Changing
        // user_id or text while the message is in a HashSet or is a HashMap key makes later
        // lookups miss it.
        return Objects.hash(user_id, text);
    }

    /**
     * Unlike getId(boolean), always returns this message's own id, even for a reply.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMediatype() {
        return mediatype;
    }

    public void setMediatype(String mediatype) {
        this.mediatype = mediatype;
    }

    public String getPublished_ts() {
        return published_ts;
    }

    public void setPublished_ts(String published_ts) {
        this.published_ts = published_ts;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public GradeEntity getLevel() {
        return level;
    }

    public void setLevel(GradeEntity level) {
        this.level = level;
    }

    public LiveCommonEntity getMdaddr() {
        return mdaddr;
    }

    public void setMdaddr(LiveCommonEntity mdaddr) {
        this.mdaddr = mdaddr;
    }

    public List<LiveCommonEntity> getImages() {
        return images;
    }

    public void setImages(List<LiveCommonEntity> images) {
        this.images = images;
    }

    public List<NewItem> getLink() {
        return link;
    }

    public void setLink(List<NewItem> link) {
        this.link = link;
    }

    public LiveMetaDataEntity getReplied() {
        return replied;
    }

    public void setReplied(LiveMetaDataEntity replied) {
        this.replied = replied;
    }
}
