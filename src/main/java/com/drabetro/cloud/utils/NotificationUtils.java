/*
 * Creates a default-importance notification channel, named after its id, when none with that id
 * exists yet. On versions before Android 8.0 it does nothing.
 */
package com.drabetro.cloud.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public class NotificationUtils {

    /**
     * Android 8.0 起通知必须属于一个渠道：没有就建一个同名渠道。
     */
    public static void createNotificationChannel(NotificationManager nm, String channelId) {
        // Because the existing-channel check comes first, calling this again with another
        // importance or after NotificationChannelUtils has created the same id changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(channel);
        }
    }
}
