/*
 * Checks the area picker: the area now in use is marked, and picking another one shows a toast,
 * saves the new site id and restarts the home in a cleared task. The test then reads the id back
 * both from the cached static and, after clearing that static, from saved storage. A tap on the
 * area already in use starts nothing and leaves the picker open. Each test begins with the static
 * site id cleared, so it is read fresh as on a new run.
 */
package com.drabetro.cloud.cjy.changeareas;

import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.HomeAppFiveActivity;
import com.drabetro.cloud.start.Launcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing another area: it is saved, the home restarts, and what the app reads as its site changes. */
@RunWith(RobolectricTestRunner.class)
public class ChangeAreasActivityTest {

    @Before
    public void freshRun() {
        // Without this reset, a site id cached by an earlier test would carry over and hide what
        // storage holds.
        AreaChangeChecker.currentSiteId = null; // a new run of the program reads the saved area again
    }

    private static ChangeAreasActivity openAreas() throws Exception {
        Launcher.startServer();
        // Both areas must be in the adapter and laid out as children before a child view can be
        // tapped.
        ChangeAreasActivity areas = Robolectric.buildActivity(ChangeAreasActivity.class).setup().get();
        GridView grid = areas.findViewById(R.id.gridView);
        Launcher.waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getChildCount() == 2);
        return areas;
    }

    private static void tap(GridView grid, int position) {
        // performItemClick with the row, its position and its id reaches the grid's item listener
        // as a real tap would.
        grid.performItemClick(grid.getChildAt(position), position, grid.getAdapter().getItemId(position));
    }

    @Test
    public void choosingAnotherAreaSavesItAndRestartsTheHome() throws Exception {
        // With nothing chosen yet, the site id is the default one, which is also the first area in
        // the grid.
        assertEquals("10138", AreaChangeChecker.getSiteId(RuntimeEnvironment.getApplication()));
        ChangeAreasActivity areas = openAreas();
        GridView grid = areas.findViewById(R.id.gridView);
        TextView first = grid.getChildAt(0).findViewById(R.id.area_list_item_name);
        assertEquals("赤壁市", first.getText().toString());
        assertEquals(Color.WHITE, first.getCurrentTextColor()); // the area in use is marked

        tap(grid, 1);

        assertEquals("已切换到咸宁市", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(areas).getNextStartedActivity();
        assertEquals(HomeAppFiveActivity.class.getName(), home.getComponent().getClassName());
        // The home is started with FLAG_ACTIVITY_CLEAR_TASK, so the screens opened under the old
        // area do not stay behind it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(areas.isFinishing());
        assertEquals("10139", AreaChangeChecker.getSiteId(areas));
        // Clearing the cached id makes the next call read the saved choice, as a new start would.
        AreaChangeChecker.currentSiteId = null;
        assertEquals("10139", AreaChangeChecker.getSiteId(areas)); // and on the next start
        assertEquals("10139", AreaChangeChecker.currentArea);
    }

    @Test
    public void tappingTheAreaInUseChangesNothing() throws Exception {
        // Reads the site id first, so the cached id is the default area that sits at grid position
        // 0.
        AreaChangeChecker.getSiteId(RuntimeEnvironment.getApplication());
        ChangeAreasActivity areas = openAreas();
        tap(areas.findViewById(R.id.gridView), 0);
        assertNull(shadowOf(areas).getNextStartedActivity());
        assertFalse(areas.isFinishing());
    }
}
