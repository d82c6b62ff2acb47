package com.drabetro.cloud.push.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

/** A Huawei push message becomes a notification; tapping it opens the content. */
@RunWith(RobolectricTestRunner.class)
public class HUAWEIMessageServiceTest {
    private static final String CONTENT =
            "{\"contentid\":\"101\",\"appid\":1,\"siteid\":\"10138\",\"title\":\"赤壁市召开全市经济工作会议\"}";

    @Test
    public void messageIsNotifiedAndOpensTheContent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // a data payload that is not a content item posts nothing
        Intent bad = new Intent("com.huawei.push.action.MESSAGING_EVENT").putExtra("data", "not json");
        Robolectric.buildService(HUAWEIMessageService.class, bad).create().startCommand(0, 1);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        Intent push = new Intent("com.huawei.push.action.MESSAGING_EVENT").putExtra("data", CONTENT);
        Robolectric.buildService(HUAWEIMessageService.class, push).create().startCommand(0, 2);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("赤壁市召开全市经济工作会议", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", ((NewItem) opened.getSerializableExtra("newItem")).getContentid());
    }
}
