package com.drabetro.cloud.comment.response;

import com.drabetro.cloud.comment.entity.Comment;

import java.util.ArrayList;

public class TopicLoadResp extends BaseResp {
    /**
     * Hot and latest comments come as separate lists, and either may be absent, so check both for
     * null.
     */
    public ArrayList<Comment> hots;//List<Comment> 否 热评列表
    public ArrayList<Comment> comments;//List<Comment> 否 最新评论列表
    public int cmt_sum;//Integer 否  评论总数
    public int total_page_no;//Integer 否  评论列表总页数
    public int participation_sum;// 参与用户总数
    public long topic_id;//Long 否  话题 id
    public int share_sum;// 分享总数
}
