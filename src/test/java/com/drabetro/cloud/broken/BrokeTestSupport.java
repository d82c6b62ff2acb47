package com.drabetro.cloud.broken;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuItem;
import com.drabetro.cloud.entities.AccountEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the reports tests share: a signed-in reader, the categories as the tab hands them on, waiting. */
final class BrokeTestSupport {
    private BrokeTestSupport() {
    }

    static void signIn(Context context, String memberId) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        account.setNickname("读者" + memberId);
        AccountUtils.setAccountEntity(context, account);
    }

    /** The categories as NorriLioFragment passes them: "latest" (-1) first, then the server's. */
    static BrokeMenuEntity menu() {
        BrokeMenuEntity menu = new BrokeMenuEntity();
        menu.setList(new ArrayList<BrokeMenuItem>());
        BrokeMenuItem latest = new BrokeMenuItem();
        latest.setId("-1");
        latest.setName("最新");
        menu.getList().add(latest);
        BrokeMenuItem item = new BrokeMenuItem();
        item.setId("1");
        item.setName("民生爆料");
        menu.getList().add(item);
        return menu;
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

    static void idle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
