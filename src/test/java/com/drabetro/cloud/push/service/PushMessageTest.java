package com.drabetro.cloud.push.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message delivered to the Huawei, OPPO, vivo and Xiaomi entries of the manifest, as their push
 * clients deliver it, becomes a notification; tapping it opens the content.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * The notification must show this title, and the opened item must carry contentid 101.
     */
    private static final String CONTENT =
            "{\"contentid\":\"101\",\"appid\":1,\"siteid\":\"10138\",\"title\":\"赤壁市召开全市经济工作会议\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These are all the notifications posted so far in the test, so a rejected message that posts
     * anything breaks the later count of one.
     */
    private List<Notification> posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** starts the service the manifest declares for the intent's action, as the push client does */
    @SuppressWarnings("unchecked")
    private void startDeclaredService(Intent intent, int startId) throws Exception {
        // Limiting the intent to the app's own package makes resolution find only a service this
        // manifest declares.
        intent.setPackage(app.getPackageName());
        // With no declaration for the action this is null, and the next line fails.
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
        // Each delivery gets its own start id, as separate push deliveries do.
        Robolectric.buildService(service, intent).create().startCommand(0, startId);
    }

    /** sends the broadcast to the receiver the manifest declares for its action */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        // The receiver runs only once the main looper is idled, so checks made before would see
        // nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** one notification was posted; it shows the title and tapping it opens the content */
    private void assertNotifiedAndOpens() throws Exception {
        List<Notification> all = posted();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("赤壁市召开全市经济工作会议", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent acts like a tap; after idling, the opened activity is in the
        // application's record.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", ((NewItem) opened.getSerializableExtra("newItem")).getContentid());
    }

    @Test
    public void huaweiMessageIsNotifiedAndOpensTheContent() throws Exception {
        String action = "com.huawei.push.action.MESSAGING_EVENT";
        // a data payload that is not a content item posts nothing
        startDeclaredService(new Intent(action).putExtra("data", "not json"), 1);
        // The Huawei entry must drop a payload it cannot read as a content item.
        assertEquals(0, posted().size());

        startDeclaredService(new Intent(action).putExtra("data", CONTENT), 2);
        assertNotifiedAndOpens();
    }

    @Test
    public void oppoAppMessageIsNotifiedAndOpensTheContent() throws Exception {
        String action = "com.coloros.mcs.action.RECEIVE_MCS_MESSAGE";
        // a command result, a data message and an app message without content post nothing
        startDeclaredService(new Intent(action).putExtra("type", "command"), 1);
        startDeclaredService(new Intent(action).putExtra("type", "sptData"), 2);
        // An app message whose content is empty is dropped, not turned into an empty notification.
        startDeclaredService(new Intent(action).putExtra("type", "app").putExtra("content", ""), 3);
        assertEquals(0, posted().size());

        startDeclaredService(new Intent(action).putExtra("type", "app").putExtra("content", CONTENT), 4);
        assertNotifiedAndOpens();
    }

    @Test
    public void vivoClickedMessageIsNotifiedAndOpensTheContent() throws Exception {
        String action = "com.vivo.pushclient.action.RECEIVE";
        // a registration id posts nothing
        broadcast(new Intent(action).putExtra("regId", "vivo-reg-1"));
        assertEquals(0, posted().size());

        broadcast(new Intent(action).putExtra("content", CONTENT));
        assertNotifiedAndOpens();
    }

    @Test
    public void xiaomiClickedMessageIsNotifiedAndOpensTheContent() throws Exception {
        // a shown notification, a pass-through message and a failed registration post nothing
        broadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").putExtra("content", CONTENT).putExtra("topic", "news"));
        broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("content", CONTENT).putExtra("passThrough", 1));
        broadcast(new Intent("com.xiaomi.mipush.ERROR").putExtra("command", "register").putExtra("reason", "timeout"));
        assertEquals(0, posted().size());

        // Same action and content as the pass-through message above; without the pass-through flag
        // and with an alias, this one is shown.
        broadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("content", CONTENT).putExtra("alias", "u1"));
        assertNotifiedAndOpens();
    }
}
