/*
 * Response holding a user's comment list and total comment count, plus inherited error fields.
 */
package com.drabetro.cloud.comment.response;

import com.drabetro.cloud.comment.entity.ReplySendComment;

import java.util.List;

public class UserCommentResp extends BaseResp {
    public List<ReplySendComment> comments;// 评论
    public int total_number;// 总评论数
}
