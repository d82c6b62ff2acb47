/*
 * Creates a low-importance notification channel with no sound, named after its id, on Android 8.0
 * and later. Below that it does nothing.
 */
package com.drabetro.cloud.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class NotificationChannelUtils {

    /**
     * 常驻通知（播放服务）用的渠道，低重要度、不出声。
     */
    public static void createChannel(NotificationManager nm, String channelId) {
        // The channel is created only when none with this id exists, so an existing channel keeps
        // its importance and sound. If NotificationUtils registers the same id first, that
        // channel's settings win.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            nm.createNotificationChannel(channel);
        }
    }
}
