/*
 * Receives Huawei HMS push callbacks and logs each one. Message data is sent on to the app's
 * notification broadcaster, and new tokens are handed to the Huawei provider. Send errors and sent
 * confirmations are only logged.
 */
package com.drabetro.cloud.push.service

import com.drabetro.cloud.utils.LogUtils
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import app.push.PushNotificationBroadcaster
import app.push.vendor.HuaweiPushProvider

/**
 * Huawei push service
 *
 */
class HUAWEIMessageService : HmsMessageService() {
    /**
     * Only a non-null message with non-null data is forwarded for notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        LogUtils.log(HuaweiPushProvider.tag, "onMessageReceived is called : $remoteMessage")
        remoteMessage?.let {
            it.data?.let {
                PushNotificationBroadcaster.sendNotification(baseContext, it)
            }
        }

    }

    /**
     * A non-null token is passed to the provider together with the service's base context.
     */
    override fun onNewToken(token: String?) {
        LogUtils.log(HuaweiPushProvider.tag, "onNewToken is called, token:$token")
        token?.let {
            HuaweiPushProvider.sendToken(baseContext, it)
        }

    }

    override fun onSendError(msgId: String?, exception: Exception?) {
        LogUtils.log(HuaweiPushProvider.tag, "onSendError is called, msgId:$msgId, exception:$exception")
    }

    override fun onMessageSent(msgId: String?) {
        LogUtils.log(HuaweiPushProvider.tag, "onMessageSent is called, msgId:$msgId")
    }

}
