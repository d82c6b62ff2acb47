package com.drabetro.cloud.live;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/** What the live-room tests share: the stand-in server with its live chat socket, a reader, waiting. */
final class LiveTestSupport {
    private LiveTestSupport() {
    }

    /** The stand-in server on this machine; Launcher points the request layer and the live chat at it. */
    static void startServer() throws Exception {
        Launcher.startServer();
    }

    static void signIn(Context context, String memberId) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        account.setNickname("读者" + memberId);
        AccountUtils.setAccountEntity(context, account);
    }

    /** On wifi the players start without the mobile-data notice. */
    static void useWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The live room of the server's data (content 201 of site 10138). */
    static NewItem liveItem() {
        NewItem item = new NewItem();
        item.setContentid("201");
        item.setSiteid("10138");
        item.setAppid(11);
        item.setTitle("直播");
        return item;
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
