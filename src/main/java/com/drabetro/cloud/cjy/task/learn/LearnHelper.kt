/*
 * Counts seconds of active learning and reports them as an integral-earning event when learning
 * stops. startLearn starts a Handler loop that ticks once a second. A tick adds one second only
 * while the learning flag is set and the last touch was less than a minute ago. Once that minute
 * passes, the tick clears the flag, so startTouch must be called on user activity to keep
 * counting. stopLearn ends the loop and, for a logged-in member, uploads the total and resets it.
 * The companion resolves the member's unit name, answering from the cache first and then from the
 * server.
 */
package com.drabetro.cloud.cjy.task.learn

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.entities.GoodsDetailEntityData
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber

/**
 * 学习时间上报工具
 *
 */
class LearnHelper {
    private val TAG = "LearnHelper"
    private var learning = false
    private var learnTime = 0L
    private var touchTime = 0L
    /**
     * Idle limit of 60000 ms measured from touchTime; past it, ticks stop counting until the next
     * touch.
     */
    private var interval = 60 * 1000L

    val tag: String
        get() = TAG

    fun startTouch() {
        learning = true
        this.touchTime = System.currentTimeMillis()
        LogUtils.log(TAG, "learning : touchTime:$touchTime")
    }

    fun pauseLearn() {
        learning = false
        LogUtils.log(TAG, "pauseLearn : learning:$learning")
    }

    /**
     * touchTime is not refreshed here, so after a pause longer than interval the next tick clears
     * the flag again unless startTouch is called.
     */
    fun resumeLearn() {
        learning = true
        LogUtils.log(TAG, "resumeLearn : learning:$learning")
    }

    fun startLearn() {
        learning = true
        touchTime = System.currentTimeMillis()
        // Removing the callback first means a repeated startLearn cannot run two loops, which
        // would add two seconds per real second.
        handler.removeCallbacks(runnable)
        handler.post(runnable)
        LogUtils.log(TAG, "startLearn : touchTime:$touchTime")
    }

    fun stopLearn(context: Context, newItem: NewItem?) {
        LogUtils.log(TAG, "stopLearn : newItem:$newItem")
        learning = false
        handler.removeCallbacks(runnable)
        newItem ?: return
        uploadLearnIntegral(context, newItem)
        // The total is reset only on the upload path; with a null item the count carries over.
        learnTime = 0L
    }

    private fun uploadLearnIntegral(context: Context, newItem: NewItem) {
        if (!AccountUtils.isLogin(context)) {
            return
        }
        // learnTime counts one-second ticks, so multiplying by 1000 sends milliseconds, for
        // example 90 ticks become 90000.
        CTMediaCloudRequest.getInstance().memberEarnIntegral("SYS_LEARNING",
                AccountUtils.getMemberId(context), newItem.task_id, newItem.contentid, newItem.appid, newItem.siteid, learnTime * 1000)
    }

    /**
     * A Handler built this way binds to the creating thread's Looper, so the helper must be
     * created on a thread that has one.
     */
    private val handler = Handler()
    private val runnable = object : Runnable {
        override fun run() {
            val time = System.currentTimeMillis() - touchTime
            LogUtils.log(tag, "runnable : time:$time,learnTime:$learnTime")
            // Example: a touch at 0 followed by a tick at 61 s gives a time of 61000, which is at
            // least 60000, so learning turns false and stays false until it is set again.
            if (learning) {
                learning = time < interval
            }
            if (learning) {
                learnTime += 1
            }
            LogUtils.log(tag, "runnable : learnTime:$learnTime")
            // The loop reschedules itself even while idle; only removeCallbacks in startLearn or
            // stopLearn ends it.
            handler.postDelayed(this, 1000)
        }
    }

    companion object {

        /**
         * With a cached unit the subscriber is called twice: once with the cache and again with
         * the server value. A member who is not logged in gets no callback at all.
         */
        fun fetchAccountUnit(context: Context, subscriber: CmsSubscriber<String>?) {
            if (!AccountUtils.isLogin(context)) {
                return
            }
            val unit = AccountUtils.getAccountUnit(context)
            if (!TextUtils.isEmpty(unit) && subscriber != null) {
                subscriber.onSuccess(unit)
            }
            val memberId = AccountUtils.getMemberId(context)
            CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData::class.java,
                    object : CmsSubscriber<GoodsDetailEntityData>(context) {
                        override fun onSuccess(entity: GoodsDetailEntityData) {
                            val unit = entity.unit_name
                            // The unit is cached so that the next call can answer immediately.
                            AccountUtils.setAccountUnit(context, unit)
                            subscriber?.onSuccess(unit)
                        }

                        override fun onFailure(errStr: String) {
                            subscriber?.onFailure(errStr)
                        }
                    })
        }
    }
}
