package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the content tests share: the server, a signed-in reader, a news item opened as a channel opens it, waiting. */
final class ContentTestSupport {
    private ContentTestSupport() {
    }

    static void signIn(String memberId) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        account.setNickname("读者" + memberId);
        AccountUtils.setAccountEntity(RuntimeEnvironment.getApplication(), account);
    }

    static NewItem item(int appId, String contentId, String title, String url) {
        NewItem item = new NewItem();
        item.setAppid(appId);
        item.setContentid(contentId);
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

    static String screen(Activity activity) {
        return ScreenPrinter.describe(activity.getWindow().getDecorView());
    }

    /** Runs the main looper until {@code done} holds (the server answers on other threads). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
