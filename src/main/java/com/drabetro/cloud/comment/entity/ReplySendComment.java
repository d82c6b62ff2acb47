/*
 * Carries one posted or reply comment together with the topic it sits under: ids, content, author
 * passport, counts, status, location and the topic's id, source id, address and title. Every field
 * except grade_name is public and also has a plain getter and setter, so code may use either
 * route. No accessor checks, converts or defaults a value; each only reads or writes its own
 * field.
 */
package com.drabetro.cloud.comment.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 回复和发布
 */
public class ReplySendComment implements Serializable {

    private static final long serialVersionUID = 2618511950243051936L;

    /**
     * The only private field, so it can be filled and read solely through setGrade_name and
     * getGrade_name; it stays null until set.
     */
    private String grade_name;//评论者等级名称
    public long comment_id;// 评论id
    /**
     * Declared as a List rather than the ArrayList used by Comment, so any List implementation can
     * be assigned here.
     */
    public List<Attachment> attachments;// 附件信息,详见附件实体信息
    public String from;// 来源
    public String content;//String 是  内容
    public Passport passport;//Passport 是  评论用户信息
    public long create_time;//Long 是 评论时间
    /**
     * The counts here are long, wider than the int counts in Comment, so copying a value from this
     * class into a Comment needs an explicit narrowing cast.
     */
    public long support_count;//Integer 否 支持数
    public long oppose_count;//Integer 否 反对数
    public long reply_count;//Integer 是 回复总数
    /**
     * Plain int with no named constants in this class to check it against; it reads 0 until set.
     */
    public int status;// 状态
    public String ip_location;//IP归属地
    public String isv_name;
    /**
     * Held alongside passport.user_id; nothing in this class keeps the two values in step.
     */
    public long user_id;// 评论用户id
    /**
     * topic_id is a number while topic_source_id is a String, so the two ids cannot be compared
     * directly and each must be read on its own.
     */
    public long topic_id; // 话题id

    /**
     * The explicit null matches the default for a reference field, so an unset source id reads as
     * null.
     */
    public String topic_source_id = null; // String 话题伴侣话题id
    public String topic_url; // String 是  话题访问地址

    public String topic_title; // String 是 话题标题

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public long getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getFrom() {
        return from;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getIp_location() {
        return ip_location;
    }

    public String getIsv_name() {
        return isv_name;
    }

    public long getOppose_count() {
        return oppose_count;
    }

    public Passport getPassport() {
        return passport;
    }

    public long getReply_count() {
        return reply_count;
    }

    public int getStatus() {
        return status;
    }

    public long getSupport_count() {
        return support_count;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public String getTopic_source_id() {
        return topic_source_id;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setIp_location(String ip_location) {
        this.ip_location = ip_location;
    }

    public void setIsv_name(String isv_name) {
        this.isv_name = isv_name;
    }

    public void setOppose_count(long oppose_count) {
        this.oppose_count = oppose_count;
    }

    public void setPassport(Passport passport) {
        this.passport = passport;
    }

    public void setReply_count(long reply_count) {
        this.reply_count = reply_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupport_count(long support_count) {
        this.support_count = support_count;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_source_id(String topic_source_id) {
        this.topic_source_id = topic_source_id;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

}
