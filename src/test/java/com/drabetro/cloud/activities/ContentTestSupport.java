package com.drabetro.cloud.activities;

import android.app.Application;
import android.content.Intent;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What the content tests share: the server, a signed-in reader, a news item opened as a channel opens it. */
final class ContentTestSupport {
    private ContentTestSupport() {
    }

    static void signIn(String memberId) {
        Launcher.signIn(RuntimeEnvironment.getApplication(), memberId, "读者" + memberId);
    }

    static NewItem item(int appId, String contentId, String title, String url) {
        NewItem item = new NewItem();
        item.setAppid(appId);
        item.setContentid(contentId);
        // This is the same site id the live room test sends its comment to.
        item.setSiteid("10138");
        item.setTitle(title);
        item.setUrl(url);
        return item;
    }

    /** The intent a tap on {@code item} in a channel starts (ActivityUtils' routing). */
    static Intent opened(NewItem item) throws Exception {
        Launcher.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startNewsDetailActivity(app, item);
        return shadowOf(app).getNextStartedActivity();
    }
}
