package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils
import com.coloros.mcssdk.PushService
import com.coloros.mcssdk.h.a
import com.coloros.mcssdk.h.b
import com.coloros.mcssdk.h.d_2
import com.drabetro.cloud.utils.LogUtils
import app.push.PushNotificationBroadcaster
import app.push.vendor.OppoPushProvider

/**
 * oppo push service
 *
 */
class OPPOPushMessageService : PushService() {
    override fun a(context: Context?, appMessage: a?) {
        if (context == null || appMessage == null)
            return
        LogUtils.log(OppoPushProvider.tag, "processMessage is called, appMessage:$appMessage")
        if (!TextUtils.isEmpty(appMessage.h())) {
            PushNotificationBroadcaster.sendNotification(baseContext, appMessage.h())
        }

    }

    override fun b(context: Context?, sptDataMessage: d_2?) {
        if (context == null || sptDataMessage == null)
            return
        LogUtils.log(OppoPushProvider.tag, "processMessage is called, sptDataMessage:$sptDataMessage")
    }

    override fun c(context: Context?, commandMessage: b?) {
        super.c(context, commandMessage)
        if (context == null || commandMessage == null)
            return
        LogUtils.log(OppoPushProvider.tag, "processMessage is called, commandMessage:$commandMessage")
    }
}
