/*
 * Receives Xiaomi push callbacks for pass-through messages, notification arrival and clicks,
 * command results, registration results and permission requests, and logs each one under the
 * XiaomiPushProvider tag. The three message callbacks store the message's topic, or its alias when
 * the topic is empty, in instance fields. The two command callbacks store regId, alias, account,
 * topic or the accept-time window, but only when the result code is 0. A notification click is the
 * only callback that passes data on: its non-empty content goes to PushNotificationBroadcaster.
 * All these values live only in this receiver instance.
 */
package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils

import com.cj.yun.chibi.R
import com.drabetro.cloud.utils.LogUtils
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

import app.push.PushNotificationBroadcaster
import app.push.vendor.XiaomiPushProvider

/**
 * 接收小米推送的通知消息、透传消息和命令执行结果
 */
class XIAOMIPushMessageService : PushMessageReceiver() {

    /**
     * 保存当前设备的RegId
     */
    private var regId: String? = null
    /**
     * Like regId, these fields hold the last values reported by the callbacks below, and stay null
     * until a matching message or successful command arrives.
     */
    private var topic: String? = null
    private var alias: String? = null
    private var account: String? = null
    private var startTime: String? = null
    private var endTime: String? = null

    //拼接所有参数，为空时返回空串
    fun arrayToString(strings: Array<String>?): String {
        // A null array and an empty array both return "", so the permission log then ends right
        // after its fixed text.
        if (strings.isNullOrEmpty()) {
            return ""
        }
        // The result starts with a space and each element adds a trailing space, so ["a", "b"]
        // becomes " a b " and separates neatly from the text before it.
        var sb = " "
        for (s in strings) {
            sb += "$s "
        }
        return sb
    }

    /**
     * 接收服务器发送的透传消息，log日志方式显示内容
     *
     * @param message 透传的内容
     */
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        LogUtils.log(XiaomiPushProvider.getTag(), "onReceivePassThroughMessage is called. message ===  $message")
        val log: String = context.getString(R.string.recv_passthrough_message, message.content)
        // The topic takes priority, and the alias is stored only when the topic is empty; if both
        // are empty, neither field changes, so older values stay.
        if (!TextUtils.isEmpty(message.topic)) {
            topic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            alias = message.alias
        }

        LogUtils.log(XiaomiPushProvider.getTag(), "onReceivePassThroughMessage is called. log === $log")
    }

    /**
     * 接收服务器发送的通知消息，log日志方式显示内容
     */
    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        LogUtils.log(XiaomiPushProvider.getTag(), "onNotificationMessageArrived is called. message === $message")
        val log: String = context.getString(R.string.arrive_notification_message, message.content)
        // This uses the same topic-then-alias rule as the pass-through handler, so whichever
        // callback ran last decides the stored values.
        if (!TextUtils.isEmpty(message.topic)) {
            topic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            alias = message.alias
        }

        LogUtils.log(XiaomiPushProvider.getTag(), "onNotificationMessageArrived is called. log === $log")
    }

    /**
     * 用户点击通知消息后，分发消息内容并打印日志
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {
        LogUtils.log(XiaomiPushProvider.getTag(), "onNotificationMessageClicked is called. message ===$message")
        val log: String = context.getString(R.string.click_notification_message, message.content)
        if (!TextUtils.isEmpty(message.topic)) {
            topic = message.topic
        } else if (!TextUtils.isEmpty(message.alias)) {
            alias = message.alias
        }
        // Empty content is skipped, so the broadcaster never receives a blank payload from a
        // click.
        if (!TextUtils.isEmpty(message.content)) {
            PushNotificationBroadcaster.sendNotification(context, message.content);
        }
        LogUtils.log(XiaomiPushProvider.getTag(), "onNotificationMessageArrived is called. log === $log")
    }

    /**
     * 从MiPushCommandMessage中获取注册，注销命令操作执行结果
     */
    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        LogUtils.log(XiaomiPushProvider.getTag(), "onCommandResult is called. message === $message")
        val command = message.command
        val arguments = message.commandArguments
        // Arguments are read by position and become null when the list is missing or too short, so
        // a successful command can still store null.
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        var log = ""
        // Commands are matched against string literals. Result code 0 means success and stores the
        // first argument, while any other code formats message.reason into the failure text.
        // Register is the exception: it uses a fixed failure string instead.
        if ("register" == command) {
            if (message.resultCode == 0L) {
                regId = cmdArg1
                log = context.getString(R.string.register_success)
            } else {
                log = context.getString(R.string.register_fail)
            }
        } else if ("set-alias" == command) {
            if (message.resultCode == 0L) {
                alias = cmdArg1
                log = context.getString(R.string.set_alias_success, cmdArg1)
            } else {
                log = context.getString(R.string.set_alias_fail, message.reason)
            }
        } else if ("unset-alias" == command) {
            if (message.resultCode == 0L) {
                alias = cmdArg1
                log = context.getString(R.string.unset_alias_success, cmdArg1)
            } else {
                log = context.getString(R.string.unset_alias_fail, message.reason)
            }
        } else if ("set-account" == command) {
            if (message.resultCode == 0L) {
                account = cmdArg1
                log = context.getString(R.string.set_account_success, cmdArg1)
            } else {
                log = context.getString(R.string.set_account_fail, message.reason)
            }
        } else if ("unset-account" == command) {
            if (message.resultCode == 0L) {
                account = cmdArg1
                log = context.getString(R.string.unset_account_success, cmdArg1)
            } else {
                log = context.getString(R.string.unset_account_fail, message.reason)
            }
        } else if ("subscribe-topic" == command) {
            if (message.resultCode == 0L) {
                topic = cmdArg1
                log = context.getString(R.string.subscribe_topic_success, cmdArg1)
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.reason)
            }
        } else if ("unsubscibe-topic" == command) {
            if (message.resultCode == 0L) {
                topic = cmdArg1
                log = context.getString(R.string.unsubscribe_topic_success, cmdArg1)
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.reason)
            }
        } else if ("accept-time" == command) {
            if (message.resultCode == 0L) {
                // accept-time is the only command that reads two arguments, the start and end of
                // the window, so a one-argument result leaves endTime null.
                startTime = cmdArg1
                endTime = cmdArg2
                log = context.getString(R.string.set_accept_time_success, cmdArg1, cmdArg2)
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.reason)
            }
        } else {
            // For a command no branch recognises, the reason text is logged as it is and no field
            // changes.
            log = message.reason
        }
        LogUtils.log(XiaomiPushProvider.getTag(), "onCommandResult is called. log === $log")
    }

    /**
     * 从MiPushCommandMessage中获取注册结果
     */
    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        LogUtils.log(XiaomiPushProvider.getTag(), "onReceiveRegisterResult is called. message === $message")
        val command = message.command
        val arguments = message.commandArguments
        val cmdArg1 = if (arguments != null && arguments.size > 0) arguments[0] else null
        val log: String
        // This repeats the register branch of onCommandResult, so regId takes its value from
        // whichever of the two callbacks last reports success.
        if ("register" == command) {
            if (message.resultCode == 0L) {
                regId = cmdArg1
                log = context.getString(R.string.register_success)
            } else {
                log = context.getString(R.string.register_fail)
            }
        } else {
            log = message.reason
        }
        LogUtils.log(XiaomiPushProvider.getTag(), "onReceiveRegisterResult is called. log === $log")
    }

    override fun onRequirePermissions(context: Context, permissions: Array<String>?) {
        // The superclass runs first, then the requested permissions are logged as a joined list
        // from arrayToString.
        super.onRequirePermissions(context, permissions)
        LogUtils.log(XiaomiPushProvider.getTag(), "onRequirePermissions is called. need permission" + arrayToString(permissions))
    }
}
