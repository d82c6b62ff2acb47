/*
 * Handles writing a comment or a reply. submitComment validates the text, then either posts it
 * through EventBus for a web page or publishes it and returns the server's comment. Closing
 * without sending, by cancel, a tap on the root view or back, goes through keepDraft. keepDraft
 * returns the typed text as a canceled result, and the caller can pass it in again as "draft".
 */
package com.drabetro.cloud.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.entities.H5InputContentEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;

import de.greenrobot.event.EventBus;

import app.misc.ReplySensitiveHelper;

/**
 * 写评论 / 回复评论：底部输入框，发送后关闭。
 * <p>
 * 从内容页、评论列表打开时（带 contentid 或 topicId）把评论发到服务器，成功后以 RESULT_OK 返回，
 * 结果带 "comment"（发出的评论）与 "isState"；未发送就关闭时结果带 "draft"（未发出的内容）。
 * 从网页打开时（只带 placeholder 与 type）不发送，把输入的内容以 {@link H5InputContentEntity} 交给网页。
 * 空评论与超过 200 字的评论不发送。
 * <p>
 * 参数：placeholder（输入框提示）、type、contentid、siteid、appid、topicId、sourceId、comment（被回复的评论）、draft
 */
public class ReplyCommentActivity extends BaseActivity {
    /** 评论最多字数 */
    private static final int MAX_LENGTH = 200;

    protected EditText commentEdit;
    protected ProgressDialog progressDialog;
    private String placeholder;
    private String draft;
    private String contentId;
    private String siteId;
    /**
     * 0 when absent; it is mapped through ActivityUtils.getModuleAppId before publishing.
     */
    private int appId;
    /**
     * 0 when absent. Together with an empty contentId it marks the web-input mode.
     */
    private long topicId;
    /**
     * Null for a top-level comment; otherwise its comment_id is sent as the reply id.
     */
    private Comment replyComment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        placeholder = intent.getStringExtra("placeholder");
        draft = intent.getStringExtra("draft");
        contentId = intent.getStringExtra("contentid");
        siteId = intent.getStringExtra("siteid");
        appId = intent.getIntExtra("appid", 0);
        topicId = intent.getLongExtra("topicId", 0);
        replyComment = (Comment) intent.getSerializableExtra("comment");
    }

    @Override
    protected void initView() {
        commentEdit = findView(R.id.reply_comment_edit);
        findView(R.id.reply_comment_send).setOnClickListener(this);
        findView(R.id.reply_comment_cancel).setOnClickListener(this);
        findView(R.id.reply_comment_root).setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it during the request; both callbacks dismiss
        // it.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void afterViewInit() {
        if (!TextUtils.isEmpty(placeholder)) {
            commentEdit.setHint(placeholder);
        }
        if (!TextUtils.isEmpty(draft)) {
            commentEdit.setText(draft);
            // Puts the cursor at the end of the restored draft.
            commentEdit.setSelection(draft.length());
        }
        commentEdit.requestFocus();
    }

    /**
     * 网页打开的输入页（没有要评论的内容）
     */
    private boolean isH5Input() {
        // Either a content id or a nonzero topicId means a real comment is sent to the server.
        return TextUtils.isEmpty(contentId) && topicId == 0;
    }

    /**
     * 发送：检查内容，网页输入交回网页，否则发到服务器
     */
    protected void submitComment() {
        final String content = commentEdit.getText().toString();
        // Whitespace-only text counts as empty. The length check uses the untrimmed text, so 201
        // characters including spaces is rejected.
        if (StringUtils.isEmpty(content.trim())) {
            showToast(R.string.comment_null_error);
            return;
        } else if (content.length() > MAX_LENGTH) {
            showToast(R.string.comment_length_error);
            return;
        }
        if (isH5Input()) {
            H5InputContentEntity entity = new H5InputContentEntity();
            entity.setContent(content);
            // The text goes out as an EventBus event, and the screen closes without calling
            // setResult.
            EventBus.getDefault().post(entity);
            finish();
            return;
        }
        // Shown only if not already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // 0 is the reply id for a new top-level comment.
        final long replyId = replyComment == null ? 0 : replyComment.comment_id;
        CTMediaCloudRequest.getInstance().publishComment(AccountUtils.getMemberId(this), topicId, contentId, siteId,
                ActivityUtils.getModuleAppId(appId), replyId, content, Comment.class,
                new ErrorInfoSubscriber<Comment>(this) {
                    @Override
                    public void onSuccess(Comment comment) {
                        progressDialog.dismiss();
                        // When the server returns no usable comment, a local one is built from the
                        // sent text so the caller still has one to show. Its time is in seconds.
                        if (comment == null || comment.content == null) {
                            comment = new Comment();
                            comment.content = content;
                            comment.reply_id = replyId;
                            comment.setCreate_time(System.currentTimeMillis() / 1000);
                        }
                        if (replyComment != null) {
                            // Records the passport of the comment being replied to.
                            comment.replyed_passport = replyComment.passport;
                        }
                        Intent data = new Intent();
                        data.putExtra("comment", comment);
                        data.putExtra("isState", true);
                        setResult(RESULT_OK, data);
                        ActivityUtils.getIntegarl(activity, "SYS_COMMENT");
                        showToast("评论成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        progressDialog.dismiss();
                        // Errors go to ReplySensitiveHelper. The screen stays open with the text
                        // in place, so it can be edited and sent again.
                        ReplySensitiveHelper.handleReplyError(activity, e);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reply_comment_send) {
            submitComment();
        } else if (id == R.id.reply_comment_cancel || id == R.id.reply_comment_root) {
            // The draft result is set before finishing, so the caller receives it.
            keepDraft();
            finishActi(this, -1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The draft is set as the result first, and the default handling then closes the
            // screen.
            keepDraft();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 未发送就关闭：把输入的内容作为草稿带回
     */
    private void keepDraft() {
        Intent data = new Intent();
        // An empty input gives an empty draft string, not a missing extra.
        data.putExtra("draft", commentEdit.getText().toString());
        setResult(RESULT_CANCELED, data);
        closeKeyboard();
    }
}
