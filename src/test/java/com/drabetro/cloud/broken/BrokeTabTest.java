/*
 * Checks the reports tab inside the contribution screen against the local test server, for a
 * member signed in first. The activity is brought only to resume, so "my reports" is tapped before
 * any reply is handled, and nothing may open then. Once the window is visible and the tab has
 * loaded, the screen must show the notice, a category and a known report, and the same button must
 * start BrokeMineActivity.
 */
package com.drabetro.cloud.broken;

import android.app.Activity;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reports tab (as the contribution screen holds it): notice, categories and the latest reports; "my reports"
 *  (its "publish" opens the editor in BrokeReportFlowTest). */
@RunWith(RobolectricTestRunner.class)
public class BrokeTabTest {

    @Test
    public void tabShowsCategoriesAndReportsAndMyReportsOpensItsScreen() throws Exception {
        // The tab's replies, including the report the wait below looks for, come from this server,
        // so it runs before the activity is built.
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "7003", "读者7003");
        // Brought only to resume and not made visible, so the click below lands before any queued
        // reply has been handled.
        ActivityController<ContributeActivity> opening = Robolectric.buildActivity(ContributeActivity.class)
                .create().start().postCreate(null).resume();
        // "my reports" tapped the moment the tab shows, before any reply (the categories) is handled: nothing opens
        opening.get().findViewById(R.id.title_right).performClick();
        // A null here means the early tap started no activity.
        assertNull(shadowOf(opening.get()).getNextStartedActivity());
        // Making it visible and top-resumed lets the posted replies be handled and the tab be laid
        // out.
        final Activity activity = opening.visible().topActivityResumed(true).get();
        // The wait keeps rendering the whole window until a known report title appears.
        Launcher.waitFor(() -> ScreenPrinter.describe(activity.getWindow().getDecorView())
                .contains("赤马港路口路灯不亮已有一周"));
        String screen = ScreenPrinter.describe(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("请如实填写爆料内容。"));
        assertTrue(screen, screen.contains("民生爆料"));
        assertTrue(screen, screen.contains("我的爆料"));

        // With the categories loaded, the same title button now starts the "my reports" screen.
        Launcher.tap(activity.findViewById(R.id.title_right));
        assertEquals(BrokeMineActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
