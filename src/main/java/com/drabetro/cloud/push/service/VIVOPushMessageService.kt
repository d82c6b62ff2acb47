/*
 * Receives vivo push callbacks, and a tap on a notification forwards its content to the app's
 * notification broadcaster.
 */
package com.drabetro.cloud.push.service

import android.content.Context
import android.text.TextUtils
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver
import app.push.PushNotificationBroadcaster

/**
 * VIVO push service
 *
 */
class VIVOPushMessageService : OpenClientPushMessageReceiver() {
    override fun onReceiveRegId(context: Context, regId: String) {
        // the registration id is not used
    }

    /**
     * Only notifications with non-empty content are forwarded, and empty ones are ignored.
     */
    override fun onNotificationMessageClicked(context: Context, message: UPSNotificationMessage) {
        if (!TextUtils.isEmpty(message.content)) {
            PushNotificationBroadcaster.sendNotification(context, message.content)
        }
    }
}
