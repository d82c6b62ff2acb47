package com.drabetro.cloud.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LoginActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.listener.LoginType;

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
    /**
     * One server for the whole JVM: later tests reuse it, and what earlier ones posted stays in
     * its memory.
     */
    private static CloudServer server;

    private Launcher() {
    }

    /**
     * Starts the stand-in content server once and points the request layer at it, and the live rooms' chat
     * socket (LiveWebSocketService) at its WebSocket on this machine.
     */
    public static synchronized void startServer() throws Exception {
        // Only the first call starts it and sets the properties, which must be in place before the
        // app's request layer reads them.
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
        // Starting from "" makes the first round a change whenever anything is visible, so the
        // half second counts from a real screen.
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
            // The sleep gives the server's threads time to answer between rounds.
            Thread.sleep(50);
        }
    }

    /**
     * Runs the main looper until the stand-in server has answered every request and had no new one for half a
     * second (at most fifteen seconds): what a test set going has come back and been handled before it ends.
     */
    public static void quiet() throws Exception {
        // One below the current count makes the first round count as new activity, so this always
        // waits at least half a second.
        int last = server().requestsReceived() - 1;
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 15_000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            int now = server.requestsReceived();
            // A negative count means a request is still being answered, which never counts as
            // quiet.
            if (now != last || now < 0) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 500) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the server still answers requests");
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
                // Moves the looper clock 16 ms and runs what fell due, so delayed posts fire;
                // idle() runs only what is due now.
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

    /**
     * Taps {@code view} as a finger would: scrolls it into sight, then presses and releases at its centre on
     * the window, so the tap reaches whatever the screen shows there. Fails if the view has no size or stays
     * off the screen.
     */
    public static void tap(View view) {
        idle();
        // immediate=true scrolls without animation, so the position read below is already final.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window pixels, e.g. a 200x80 view at (100, 40) is tapped at (200, 80).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0
                || x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            throw new AssertionError("cannot be tapped: " + view + " " + view.getWidth() + "x" + view.getHeight()
                    + " at " + x + "," + y + " on " + root.getWidth() + "x" + root.getHeight());
        }
        long now = SystemClock.uptimeMillis();
        // Sent to the root, so whatever view covers that point gets the tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Drags a finger over the window of {@code view} from ({@code fromX}, {@code fromY}) to ({@code toX}, {@code toY})
     * (window pixels), 10 px each 10 ms, then lifts it and lets what it set moving settle for a second.
     */
    public static void drag(View view, int fromX, int fromY, int toX, int toY) {
        View root = view.getRootView();
        // Ten pixels a step along the longer axis, e.g. (0,0) to (30,300) gives 30 moves; under 10
        // px gives none, so the loop's division never runs with zero.
        int steps = Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY)) / 10;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= steps; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / (float) steps, fromY + (toY - fromY) * i / (float) steps, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        // A second of looper time lets a fling the drag started come to rest.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * Points this test's shared storage at the one the app's photo folder (FileUtlis.IMAGE_FLODER_PATH, fixed
     * when first read) lies in: Robolectric gives each test its own, and the FileProvider maps files by it.
     */
    public static void usePhotoFolderStorage() {
        // The folder must contain "/Android/data/"; otherwise indexOf gives -1 and substring
        // throws.
        String folder = com.cmstopcloud.librarys.utils.FileUtlis.IMAGE_FLODER_PATH;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                java.nio.file.Paths.get(folder.substring(0, folder.indexOf("/Android/data/"))));
    }

    /** What the screen of {@code activity} shows, as ScreenPrinter writes it. */
    public static String screen(Activity activity) {
        return ScreenPrinter.describe(activity.getWindow().getDecorView());
    }

    /** Signs in on the app's sign-in screen with {@code phone} and {@code password}, as the server's member of that
     *  phone (the README names the phones of the members its data holds). */
    public static void signInByPhone(String phone, String password) throws Exception {
        startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("LoginType", LoginType.LOGIN);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        // performClick skips the touch path, so a covered or off-screen button still submits.
        login.findViewById(R.id.login_submit).performClick();
        // If the activity never finishes itself, waitFor fails after fifteen seconds.
        waitFor(login::isFinishing);
    }

    /** Saves the account as the app does after signing in ({@code nickname} may be null). */
    public static void signIn(Context context, String memberId, String nickname) {
        // Kept on the device only: the server holds no member for this id unless it signed in by
        // phone.
        AccountEntity account = new AccountEntity();
        account.setMemberid(memberId);
        account.setNickname(nickname);
        AccountUtils.setAccountEntity(context, account);
    }
}
