/*
 * Turns a push payload, a JSON news item, into a system notification, and opens that item when the
 * notification is tapped. sendNotification parses the JSON into a NewItem and posts a notification
 * whose tap sends a broadcast back to this receiver with the raw JSON attached. onReceive parses
 * that JSON again and starts the news detail page. A payload that does not parse is dropped at
 * both ends.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.LogUtils;
import com.drabetro.cloud.utils.NotificationUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;

/**
 * 推送消息：消息内容为稿件的 JSON（contentid、appid、siteid、title ...）。
 * 各厂商推送交来的消息显示为通知；点开通知时由本广播接收者打开对应稿件。
 */
public class PushNotificationBroadcaster extends BroadcastReceiver {
    private static final String TAG = "PushNotification";
    private static final String CHANNEL_ID = "notification_drabetro";
    private static final String EXTRA_CONTENT = "pushContent";

    /**
     * Any parse exception is logged with the raw content and turned into null, which both callers
     * treat as a signal to stop.
     */
    private static NewItem parse(String content) {
        try {
            return FastJsonTools.createJsonBean(content, NewItem.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "bad push content: " + content);
            return null;
        }
    }

    public static void sendNotification(Context context, String content) {
        NewItem item = parse(content);
        if (item == null) {
            return;
        }
        Context app = context.getApplicationContext();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created before notify because, on Android 8 and later, a notification
        // posted to a channel that does not exist is not shown.
        NotificationUtils.createNotificationChannel(nm, CHANNEL_ID);
        Intent open = new Intent(app, PushNotificationBroadcaster.class);
        // The raw JSON travels in the intent, not the parsed item, so onReceive parses it again.
        open.putExtra(EXTRA_CONTENT, content);
        // Masking to the low 31 bits keeps the id non-negative. It serves as both the request code
        // and the notification id, so each push gets its own PendingIntent and does not replace an
        // earlier notification, unless two share the same masked time.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The app name is the notification title and the item title is the body text. An empty
        // item title falls back to the app name.
        String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : app.getString(R.string.app_name);
        Notification notification = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(app.getString(R.string.app_name))
                .setContentText(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        nm.notify(id, notification);
    }

    /**
     * 用户点开了推送通知：打开对应稿件
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NewItem item = parse(intent.getStringExtra(EXTRA_CONTENT));
        if (item == null) {
            return;
        }
        ActivityUtils.startNewsDetailActivity(context, item);
    }
}
