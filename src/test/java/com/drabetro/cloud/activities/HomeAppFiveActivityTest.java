package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    /** The text size of the first view on the screen that shows {@code text}. */
    private static float textSize(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return ((TextView) view).getTextSize();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            float size = textSize(((ViewGroup) view).getChildAt(i), text);
            if (size > 0) {
                return size;
            }
        }
        return 0;
    }

    @Test
    public void mineEntryOpensTheUsersPageWhereLargeFontModeTurnsOnAndOff() throws Exception {
        Launcher.startServer();
        ActivityController<HomeAppFiveActivity> home = Robolectric.buildActivity(HomeAppFiveActivity.class).setup();
        Launcher.settle(home.get());
        String title = "赤壁青砖茶入选省级非遗保护名录";
        float normal = textSize(home.get().getWindow().getDecorView(), title);
        home.get().findViewById(R.id.home_mine).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(), intent.getComponent().getClassName());
        home.pause().stop();

        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class, intent).setup();
        Launcher.settle(mine.get());
        mine.get().findViewById(R.id.tv_careful_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Launcher.settle(mine.get());
        TextView careful = mine.get().findViewById(R.id.tv_careful_version);
        assertEquals("退出关怀版", careful.getText().toString());

        home.restart().start().resume(); // back to the home, rebuilt with the large font
        Launcher.settle(home.get());
        assertTrue(textSize(home.get().getWindow().getDecorView(), title) > normal);
        assertEquals(View.GONE, home.get().findViewById(R.id.home_splash_ad).getVisibility());

        careful.performClick();
        Launcher.settle(mine.get());
        assertEquals("开启关怀版", ((TextView) mine.get().findViewById(R.id.tv_careful_version)).getText().toString());
    }
}
