/*
 * Posts a reply to a live-stream comment, reusing ReplyCommentActivity's screen and overriding
 * only the parts that differ. initData lets the parent read its data first, then takes the live
 * id, reply target id, nickname and share site id from the intent. afterViewInit turns the
 * nickname into the input hint. submitComment validates the text and sends it with addLiveComment.
 * On success it returns RESULT_OK with "isState", posts an EBLiveCommentEntity on the default
 * EventBus and finishes.
 */
package com.drabetro.cloud.cjy.live

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout

import com.cj.yun.chibi.R
import com.drabetro.cloud.activities.ReplyCommentActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.live.entity.EBLiveCommentEntity
import com.drabetro.cloud.entities.ReplySensitive
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.StringUtils

import de.greenrobot.event.EventBus

import app.misc.ReplySensitiveHelper

class LiveReplyCommentActivity : ReplyCommentActivity() {
    private var liveId: String? = null
    private var replyId: String? = null
    private var replyNick: String? = null
    private var shareSiteId: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (intent != null) {
            liveId = intent.getStringExtra("liveid")
            replyId = intent.getStringExtra("rid")
            replyNick = intent.getStringExtra("reply_nick")
            shareSiteId = intent.getStringExtra("shareSiteId")
        }
    }

    override fun afterViewInit() {
        super.afterViewInit()
        // Without a nickname, or when the box already holds text, the parent's hint is left as is.
        if (!TextUtils.isEmpty(replyNick) && TextUtils.isEmpty(commentEdit.text)) {
            commentEdit.hint = getString(R.string.reply) + replyNick
        }
    }

    override fun initView() {
        super.initView()
        val commentBg: LinearLayout = findViewById(com.wondertek.cj_yun.R.id.reply_comment_bg)
        commentBg.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun submitComment() {
        val comment: String = commentEdit.text.toString()
        if (StringUtils.isEmpty(comment)) {
            showToast(R.string.comment_null_error)
            return
        } else if (comment.length > 200) {
            showToast(R.string.comment_length_error)
            return
        }
        // This check stops a repeated tap during a pending request from calling show again.
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }

        CTMediaCloudRequest.getInstance().addLiveComment(
            liveId,
            AccountUtils.getMemberId(this),
            replyId,
            shareSiteId,
            comment,
            ReplySensitive::class.java,
            object : ErrorInfoSubscriber<ReplySensitive>(this@LiveReplyCommentActivity) {
                override fun onSuccess(replySensitive: ReplySensitive?) {
                    progressDialog.dismiss()
                    // A hasSensitive of 1 still counts as success. It only adds a toast, and the
                    // result, event and finish below run as usual.
                    if (replySensitive != null && replySensitive.hasSensitive == 1) {
                        showToast(R.string.commit_reply_success_but_sensitive_words)
                    }
                    val intent = Intent()
                    intent.putExtra("isState", true)
                    setResult(Activity.RESULT_OK, intent)
                    ActivityUtils.getIntegarl(activity, "SYS_COMMENT")
                    EventBus.getDefault().post(EBLiveCommentEntity(true))
                    finish()
                }

                // On failure the dialog is dismissed and the error goes to ReplySensitiveHelper;
                // this method does not finish the screen.
                override fun onFailure(error: Throwable?) {
                    progressDialog.dismiss()
                    ReplySensitiveHelper.handleReplyError(activity, error)
                }
            }
        )
    }

    /**
     * A type of -1 skips the transition call, and every other value is passed to AnimationUtil
     * before finishing.
     */
    override fun finishActi(activity: Activity?, type: Int) {
        if (type != -1) {
            AnimationUtil.setActivityAnimation(this, type)
        }
        finish()
    }
}
