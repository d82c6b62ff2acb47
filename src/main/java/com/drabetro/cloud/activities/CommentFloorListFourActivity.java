/*
 * Shows every comment on one piece of content as floors in a ListView. On start it requests the
 * topic's comments, converts them into CommentEntity items for CommentFloorAdapter, and records
 * the topic id the server returns. Writing a comment needs a login and goes through
 * ReplyCommentActivity; its result either inserts a single reply into the list or fetches
 * everything again. The loading view's retry button repeats the same fetch, and onDestroy cancels
 * the latest request.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.comment.response.TopicLoadResp;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CommentFloorAdapter;
import app.misc.CommentActions;

/**
 * 一条内容的评论（楼层式）：取评论话题（requestTopicComments）显示全部评论，下方“写评论”打开回复页，
 * 发出后重新取评论；点一条评论可回复，回复显示在该评论下。本机记下的已点赞评论打开时读回。
 * <p>
 * 参数：contentid、siteid、appid、title（所评的内容标题）
 */
public class CommentFloorListFourActivity extends BaseActivity {
    /** 回复页的请求码 */
    private static final int REQUEST_REPLY = 500;
    /**
     * Only page 1 is ever requested, so at most this many comments are shown.
     */
    private static final int PAGE_SIZE = 100;

    private String contentId;
    private String siteId;
    private int appId;
    private String title;
    /**
     * Filled from the first non-null response; until then it stays 0, and that is what openReply
     * passes on if pressed earlier.
     */
    private long topicId;
    private LoadingView loadingView;
    private CommentFloorAdapter adapter;
    /**
     * Replaced on each refresh, so onDestroy cancels only the most recent request.
     */
    private OpenCmsClient commentClient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_floor_list_four;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        contentId = intent.getStringExtra("contentid");
        siteId = intent.getStringExtra("siteid");
        // appid defaults to 1 when the caller passes none; it is mapped through
        // ActivityUtils.getModuleAppId before each request.
        appId = intent.getIntExtra("appid", 1);
        title = intent.getStringExtra("title");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.comment_floor_title);
        titleView.setTitle("评论");
        loadingView = findView(R.id.comment_floor_loading);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                refreshComments();
            }
        });
        ListView listView = findView(R.id.comment_floor_list);
        adapter = new CommentFloorAdapter(this, siteId, appId, contentId, "");
        listView.setAdapter(adapter);
        findView(R.id.comment_floor_write).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadingView.startLoading();
        refreshComments();
    }

    /**
     * 重新取评论
     */
    public void refreshComments() {
        commentClient = CTMediaCloudRequest.getInstance().requestTopicComments(AccountUtils.getMemberId(this), contentId,
                siteId, 1, PAGE_SIZE, ActivityUtils.getModuleAppId(appId), TopicLoadResp.class,
                new CmsSubscriber<TopicLoadResp>(this) {
                    @Override
                    public void onSuccess(TopicLoadResp resp) {
                        // A null or empty response clears the list and shows the no-data state. A
                        // non-null response still sets the topic id and liked records below, even
                        // when it has no comments.
                        if (resp == null || resp.comments == null || resp.comments.isEmpty()) {
                            adapter.setComments(new ArrayList<CommentEntity>());
                            loadingView.showNoData();
                        } else {
                            loadingView.stopLoading();
                            // Serialising and parsing again with fastjson copies each comment's
                            // fields into a CommentEntity by name, since the adapter takes that
                            // type.
                            List<CommentEntity> comments = JSON.parseArray(JSON.toJSONString(resp.comments), CommentEntity.class);
                            adapter.setComments(comments);
                        }
                        if (resp != null) {
                            topicId = resp.topic_id;
                            adapter.setNewsId(topicId);
                            // Likes are read from the local record keyed by app id, topic id and
                            // site id, so they can only be loaded once topicId is known.
                            adapter.setLikedMap(CommentActions.loadLikeRecord(CommentFloorListFourActivity.this, appId, topicId, siteId));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.showFailed();
                    }
                });
    }

    private void openReply() {
        // A logged-out user is sent to the login screen instead of the reply page.
        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        Intent intent = new Intent(this, ReplyCommentActivity.class);
        intent.putExtra("contentid", contentId);
        intent.putExtra("siteid", siteId);
        intent.putExtra("appid", appId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("type", 0);
        startActivityForResult(intent, REQUEST_REPLY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REPLY && resultCode == RESULT_OK) {
            // Sets this screen's own result to OK, so its opener receives RESULT_OK.
            setResult(RESULT_OK);
            Comment comment = data == null ? null : (Comment) data.getSerializableExtra("comment");
            // A comment with a nonzero reply_id is a reply and is put under its parent without
            // reloading. A new top-level comment, or a result with no comment, reloads the whole
            // list.
            if (comment != null && comment.reply_id != 0) {
                // 回复：放在被回复的评论下
                ArrayList<CommentEntity> reply = new ArrayList<>();
                reply.add(JSON.parseObject(JSON.toJSONString(comment), CommentEntity.class));
                adapter.insertReply(reply);
            } else {
                refreshComments();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_floor_write) {
            openReply();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the most recent comment request before the base class's own teardown.
        cancelApiRequest(commentClient);
        super.onDestroy();
    }
}
