package com.drabetro.cloud.broken;

import android.app.Activity;

import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The reports tab (as the contribution screen holds it): notice, categories and the latest reports. */
@RunWith(RobolectricTestRunner.class)
public class BrokeTabTest {

    @Test
    public void tabShowsCategoriesAndReports() throws Exception {
        Launcher.startServer();
        Launcher.signIn(RuntimeEnvironment.getApplication(), "7003", "读者7003");
        final Activity activity = Robolectric.buildActivity(ContributeActivity.class).setup().get();
        Launcher.waitFor(() -> ScreenPrinter.describe(activity.getWindow().getDecorView())
                .contains("赤马港路口路灯不亮已有一周"));
        String screen = ScreenPrinter.describe(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("请如实填写爆料内容。"));
        assertTrue(screen, screen.contains("民生爆料"));
        assertTrue(screen, screen.contains("我的爆料"));
    }
}
