package com.drabetro.cloud.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
            String now = ScreenPrinter.describe(activity.getWindow().getDecorView());
            if (!now.equals(last)) {
                last = now;
                stableSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - stableSince > 500) {
                return;
            }
            Thread.sleep(50);
        }
    }
}
