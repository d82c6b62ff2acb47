package com.drabetro.cloud.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cloudserver.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android would under Robolectric: the stand-in content server on this machine,
 * then the manifest's launcher activity; waits until what the screen shows stops changing.
 */
public final class Launcher {
    private static CloudServer server;

    private Launcher() {
    }

    /**
     * Starts the stand-in content server once and points the request layer at it, and the live rooms' chat
     * socket (LiveWebSocketService) at its WebSocket on this machine.
     */
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = new CloudServer();
            System.setProperty("ctmediacloud.baseurl", server.start(0));
            System.setProperty("livesocket.baseurl", server.liveSocketUrl());
            System.setProperty("livesocket.address", "127.0.0.1");
        }
    }

    /** The stand-in server that {@link #startServer()} started. */
    public static CloudServer server() throws Exception {
        startServer();
        return server;
    }

    /** Launches the activity that the manifest declares as MAIN/LAUNCHER. */
    public static Activity launch() throws Exception {
        startServer();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        settle(activity);
        return activity;
    }

    /** Runs the main looper until the screen has not changed for half a second (at most ten seconds). */
    public static void settle(Activity activity) throws InterruptedException {
        String last = "";
        long stableSince = System.currentTimeMillis();
        long deadline = stableSince + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = screen(activity);
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 500) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until {@code done} holds (the server answers on other threads; at most fifteen seconds). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(done, false);
    }

    /** As {@link #waitFor(Callable)}, moving the clock on a frame (16 ms) each round, for players and timers. */
    public static void waitForFrames(Callable<Boolean> done) throws Exception {
        waitFor(done, true);
    }

    private static void waitFor(Callable<Boolean> done, boolean frames) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            if (frames) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            } else {
                idle();
            }
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Runs what the main looper has due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen of {@code activity} shows, as ScreenPrinter writes it. */
    public static String screen(Activity activity) {
        return ScreenPrinter.describe(activity.getWindow().getDecorView());
    }

    /** Saves the account as the app does after signing in ({@code nickname} may be null). */
    public static void signIn(Context context, String memberId, String nickname) {
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        account.setNickname(nickname);
        AccountUtils.setAccountEntity(context, account);
    }
}
