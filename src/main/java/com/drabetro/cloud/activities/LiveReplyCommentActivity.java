/*
 * Sends a comment or reply to a live room after local checks, building on the base reply screen's
 * edit box and progress dialog. initData adds the live-specific extras after the base class reads
 * its own, and afterViewInit sets the reply hint once the base views exist. submitComment rejects
 * blank, overlong or repeated text, then publishes through the request client. On success it
 * returns RESULT_OK with isState=true and closes. On failure it leaves the screen open and hands
 * the error to ReplySensitiveHelper.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;

import java.util.List;

import app.misc.ReplySensitiveHelper;

/**
 * 图文直播间（DetailLiveActivity）里写评论、回复主持人的消息或观众的评论。
 * <p>
 * 参数：liveid（直播 id）、rtype（"post" 回复直播消息，"comment" 评论/回复评论）、rid（被回复的消息 id）、
 * reply_nick（被回复人的昵称）、commentList（已有的评论，同一用户的相同内容不再发送）、draft、siteid。
 * 发出后返回 RESULT_OK（结果带 "isState"），聊天列表随即刷新。
 */
public class LiveReplyCommentActivity extends ReplyCommentActivity {
    /**
     * Counted with String.length on the untrimmed text, so leading and trailing spaces count too.
     */
    private static final int MAX_LENGTH = 800;

    private List<LiveMetaDataEntity> commentList;
    private int liveId;
    private String replyType;
    private int replyId;
    private String replyNick;
    private String siteId;

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        commentList = (List<LiveMetaDataEntity>) intent.getSerializableExtra("commentList");
        liveId = intent.getIntExtra("liveid", 0);
        replyType = intent.getStringExtra("rtype");
        // -1 when no rid is passed; the value is sent as is.
        replyId = intent.getIntExtra("rid", -1);
        replyNick = intent.getStringExtra("reply_nick");
        siteId = intent.getStringExtra("siteid");
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Skipped when the box already holds text, so the hint is set only over an empty box.
        if (!TextUtils.isEmpty(replyNick) && TextUtils.isEmpty(commentEdit.getText())) {
            commentEdit.setHint(getString(R.string.reply) + replyNick);
        }
    }

    private boolean isRepeated(String content) {
        // A probe holding the current member id and text is matched with contains, so the result
        // depends on how LiveMetaDataEntity defines equals; a null list never counts as repeated.
        LiveMetaDataEntity entity = new LiveMetaDataEntity();
        entity.setUser_id(AccountUtils.getMemberId(this));
        entity.setText(content);
        return commentList != null && commentList.contains(entity);
    }

    @Override
    protected void submitComment() {
        final String content = commentEdit.getText().toString();
        // Checks run in this order: blank after trimming, then length, then repeat. "   " fails
        // the first check and 801 characters fail the second. The content itself is sent
        // untrimmed.
        if (StringUtils.isEmpty(content.trim())) {
            showToast(R.string.comment_null_error);
            return;
        } else if (content.length() > MAX_LENGTH) {
            showToast(R.string.comment_length_error);
            return;
        } else if (isRepeated(content)) {
            showToast(R.string.comment_repeat_error);
            return;
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // An empty rtype is sent as "comment".
        CTMediaCloudRequest.getInstance().liveCommentPublish(siteId, liveId, AccountUtils.getMemberId(this), content,
                TextUtils.isEmpty(replyType) ? "comment" : replyType, replyId, ReplySensitive.class,
                new ErrorInfoSubscriber<ReplySensitive>(this) {
                    @Override
                    public void onSuccess(ReplySensitive result) {
                        progressDialog.dismiss();
                        // A hasSensitive of 1 only changes the toast; the comment still counts as
                        // sent and the screen still closes.
                        if (result != null && result.getHasSensitive() == 1) {
                            showToast(R.string.commit_reply_success_but_sensitive_words);
                        } else {
                            showToast(R.string.broke_comment_commit);
                        }
                        Intent data = new Intent();
                        data.putExtra("isState", true);
                        setResult(RESULT_OK, data);
                        // Comment points are requested before the box is cleared and the screen
                        // finishes.
                        ActivityUtils.getIntegarl(activity, "SYS_COMMENT");
                        commentEdit.setText("");
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        progressDialog.dismiss();
                        ReplySensitiveHelper.handleReplyError(activity, error);
                    }
                });
    }
}
