package app.misc;

import com.drabetro.cloud.activities.TextSizeActivity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The application's activity tracking: a start report when a screen starts, heartbeat start and end reports. */
@RunWith(RobolectricTestRunner.class)
public class AppActiveTrackerTest {

    @Test
    public void screensReportStartAndTheHeartbeatStartsAndEndsInTheBackground() throws Exception {
        // The reports the server has received, in arrival order.
        List<String> stats = Launcher.server().appStats();
        // the tracker is one per process: as a fresh process, with no screen of earlier tests started
        AppActiveTracker tracker = AppActiveTracker.getInstance();
        set(tracker, "startedCount", 0);
        set(tracker, "idle", true);
        set(tracker, "fromBackground", false);
        // Counted after the reset, so only reports from this test are compared.
        int before = stats.size();

        ActivityController<TextSizeActivity> screen = Robolectric.buildActivity(TextSizeActivity.class).setup();
        // Reports arrive asynchronously, so each step waits for exactly one more.
        Launcher.waitFor(() -> stats.size() == before + 1);
        // to the background: the heartbeat starts; back (a start report) and to the background again: it ends
        screen.pause().stop();
        Launcher.waitFor(() -> stats.size() == before + 2);
        screen.restart().resume();
        Launcher.waitFor(() -> stats.size() == before + 3);
        screen.pause().stop();
        Launcher.waitFor(() -> stats.size() == before + 4);
        // Start report, heartbeat start, start report on return, heartbeat end.
        assertEquals(Arrays.asList("start", "start", "start", "end"), new ArrayList<>(stats.subList(before, before + 4)));
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // Names must match the tracker's private fields; a rename fails here with
        // NoSuchFieldException.
        Field field = AppActiveTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
