package com.drabetro.cloud.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 * Launches the program and prints what its first screen shows (view classes, ids and texts).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the local CloudServer before the launcher activity, and returns only once the
        // screen has held still for half a second or ten seconds have passed.
        Activity activity = Launcher.launch();
        System.out.println("== " + activity.getClass().getName());
        System.out.println(ScreenPrinter.describe(activity.getWindow().getDecorView()));
    }
}
