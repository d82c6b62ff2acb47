/*
 * Handles OPPO push callbacks. Only app messages with non-empty content are turned into
 * notifications, while data and command messages are just logged. Each handler returns early when
 * the context or the message is null.
 */
package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils
import com.coloros.mcssdk.PushService
import com.coloros.mcssdk.mode.AppMessage
import com.coloros.mcssdk.mode.CommandMessage
import com.coloros.mcssdk.mode.SptDataMessage
import com.drabetro.cloud.utils.LogUtils
import app.push.PushNotificationBroadcaster
import app.push.vendor.OppoPushProvider

/**
 * oppo push service
 *
 */
class OPPOPushMessageService : PushService() {
    /**
     * The content is forwarded using the service's baseContext rather than the context parameter.
     */
    override fun processMessage(context: Context?, appMessage: AppMessage?) {
        if (context == null || appMessage == null)
            return
        LogUtils.log(OppoPushProvider.tag, "processMessage is called, appMessage:$appMessage")
        if (!TextUtils.isEmpty(appMessage.content)) {
            PushNotificationBroadcaster.sendNotification(baseContext, appMessage.content)
        }

    }

    /**
     * Data messages are logged and never forwarded.
     */
    override fun processMessage(context: Context?, sptDataMessage: SptDataMessage?) {
        if (context == null || sptDataMessage == null)
            return
        LogUtils.log(OppoPushProvider.tag, "processMessage is called, sptDataMessage:$sptDataMessage")
    }

    override fun processMessage(context: Context?, commandMessage: CommandMessage?) {
        // The superclass handles the command first, even when the context or the message is null.
        super.processMessage(context, commandMessage)
        if (context == null || commandMessage == null)
            return
        LogUtils.log(OppoPushProvider.tag, "processMessage is called, commandMessage:$commandMessage")
    }
}
