/*
 * Keeps the article's identifiers from construction and, on each show call, passes them with the
 * tapped comment to CommentActions.showActions, which builds the menu.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.view.View;

import com.drabetro.cloud.comment.entity.Comment;

import app.misc.CommentActions;

/**
 * 点一条评论时弹出的操作菜单（回复、复制）。
 */
public class CommentMenuView {
    private final Activity activity;
    private final long newsId;
    private final String sourceId;
    private final int appType;
    private final String channelName;

    public CommentMenuView(Activity activity, long newsId, String sourceId, int appType, String channelName) {
        this.activity = activity;
        this.newsId = newsId;
        this.sourceId = sourceId;
        this.appType = appType;
        this.channelName = channelName;
    }

    /**
     * @param anchor 被点的评论视图
     * @param y      点击位置的屏幕纵坐标
     */
    public void show(View anchor, int y, Comment comment) {
        // Only the tapped comment and the stored fields go to CommentActions; the other arguments
        // of showActions are passed as null.
        CommentActions.showActions(activity, channelName, newsId, sourceId, appType, null, comment, null, null);
    }
}
