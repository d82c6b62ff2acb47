/*
 * Holds one comment with its author, the author being replied to, counts, flags, attachments and
 * the replies beneath it, mostly in public fields that are read and written directly. Only
 * is_audit, stinger and expend are private and go through accessors. nextComment turns the flat
 * comments list into a singly linked chain through childComment, so code that walks childComment
 * sees the replies only after that call.
 */
package com.drabetro.cloud.comment.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评论
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = -1761479568486768761L;
    public long comment_id;//Integer 是  评论 id
    public String content;//String 是  内容
    public Passport passport;//Passport 是  用户通行证实体
    public Passport replyed_passport;//Passport 否  被回复的原评论作者信息
    public String ip;//String 否 IP
    public String ip_location;//String 否 IP 地址
    public String from;//String 否 客户端
    public long create_time;//Long 是 评论时间
    public int support_count;//Integer 否 支持数
    public int oppose_count;//Integer 否 反对数
    public boolean is_top;// 是否置顶
    public String metadata;//String 否 自定义 metadata
    public ArrayList<Attachment> attachments;//List<Attachment> 否 评论结果附件－图片，语音， 视频等
    public Comment childComment;// 子评论
    public ArrayList<Comment> comments;//List<Comment> 否  评论结果对应子评论对象数组
    public int reply_count;//Integer 是 回复总数
    private int is_audit;// 是否已审核
    public long reply_id;
    private JSONObject stinger;
    private boolean expend;
    public float score;

    /**
     * Returns the primitive field boxed as a Long, so the result is never null; an unset time
     * reads as 0.
     */
    public Long getCreate_time() {
        return create_time;
    }

    public int getIs_audit() {
        return is_audit;
    }

    public JSONObject getStinger() {
        return stinger;
    }

    public boolean isExpend() {
        return expend;
    }

    /**
     * Links this comment to the first reply, that reply to the second, and so on, writing
     * childComment on each reply it passes. For comments [a, b, c] the chain becomes this → a → b
     * → c, and c keeps whatever childComment it already had. A null or empty list leaves
     * everything unchanged, and calling it again on the same list rebuilds the same chain.
     */
    public void nextComment() {
        if (comments != null && comments.size() > 0) {
            Comment comment = this;
            for (int i = 0; i < comments.size(); i++) {
                comment.childComment = comments.get(i);
                comment = comment.childComment;
            }
        }
    }

    public void setCreate_time(long creat_time) {
        this.create_time = creat_time;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }

    public void setIs_audit(int is_audit) {
        this.is_audit = is_audit;
    }

    public void setStinger(JSONObject stinger) {
        this.stinger = stinger;
    }

    private class Stinger implements Serializable {
        private String code;
        private String data;
        private String info;
        private boolean status;

        public String getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public String getInfo() {
            return info;
        }

        public boolean isStatus() {
            return status;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

}
