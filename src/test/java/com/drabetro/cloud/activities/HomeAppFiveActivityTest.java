package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAppFiveActivityTest {

    @Test
    public void launcherShowsTheServersBottomMenus() throws Exception {
        Activity activity = Launcher.launch();
        assertTrue(activity instanceof HomeAppFiveActivity);
        GridView menus = activity.findViewById(R.id.home_menus);
        assertEquals(4, menus.getAdapter().getCount());
        assertEquals("新闻", ((MenuEntity) menus.getAdapter().getItem(0)).getName());
    }

    @Test
    public void splashAdFromTheStartConfigurationGivesWayToTheHome() throws Exception {
        Activity activity = Launcher.launch();
        View splash = activity.findViewById(R.id.home_splash_ad);
        long deadline = System.currentTimeMillis() + 10_000;
        while (splash.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.GONE, splash.getVisibility());
    }
}
