/*
 * Extends Comment with one public, directly mutable boolean flag starting at false.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.comment.entity.Comment;

public class CommentEntity extends Comment {
    private static final long serialVersionUID = 1L;

    public boolean isShowAll;
}
