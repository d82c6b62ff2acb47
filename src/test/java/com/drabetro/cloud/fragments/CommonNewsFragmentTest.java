/*
 * Checks the home's first channel as Launcher opens it: the list items come from the server, and
 * the slide pages by itself. Advancing the main looper clock past one interval must change the
 * slide's current position. Rows are found by their exact text and mapped up to the list row that
 * holds them, then tapped. An article tap must open the news detail screen and a gallery tap the
 * picture screen, each carrying the item's content id.
 */
package com.drabetro.cloud.fragments;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.recyclerviewpager.LoopRecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's first channel loads its list from the server, its slide pages by itself, and a tap opens the item's screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonNewsFragmentTest {

    /** The list row (a child of a RecyclerView) that shows {@code text}. */
    private static View rowWithText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches the plain string
        // when its characters are the same.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            ViewParent parent = row.getParent();
            // The walk climbs to the nearest RecyclerView ancestor, and the view just below it is
            // the row that gets the click.
            while (parent != null && !(parent instanceof RecyclerView)) {
                row = (View) parent;
                parent = parent.getParent();
            }
            // Matching text outside any RecyclerView gives null, and the search goes on through
            // the remaining siblings.
            return parent == null ? null : row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowWithText(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    @Test
    public void channelShowsItsItemsAndATapOpensTheItem() throws Exception {
        // Launcher returns the home once its first channel has loaded, so the items can be read at
        // once.
        Activity home = Launcher.launch();
        String screen = ScreenPrinter.describe(home.getWindow().getDecorView());
        assertTrue(screen, screen.contains("赤壁青砖茶入选省级非遗保护名录"));
        assertTrue(screen, screen.contains("市政务服务中心推出“一窗通办”"));
        // its slide pages by itself every qtime (3 s)
        LoopRecyclerViewPager slide = home.findViewById(R.id.recyclerView);
        int first = slide.getCurrentPosition();
        // Moving the clock 3.5 s passes one 3 s interval, so the slide's timer fires once.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        // The page change is animated, so the position is polled while frames are drawn.
        Launcher.waitForFrames(() -> slide.getCurrentPosition() != first);

        Application app = RuntimeEnvironment.getApplication();
        View article = rowWithText(home.getWindow().getDecorView(), "赤壁青砖茶入选省级非遗保护名录");
        assertNotNull(screen, article);
        article.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row's item goes to the detail screen as the "newItem" extra; 103 is that
        // article's content id.
        assertEquals("103", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());

        // the gallery is further down the list
        ((RecyclerView) article.getParent()).scrollToPosition(6);
        // Lets the scroll's layout pass run before the rows are searched.
        Launcher.settle(home);
        View gallery = rowWithText(home.getWindow().getDecorView(), "组图：陆水湖春日风光");
        assertNotNull(screen, gallery);
        gallery.performClick();
        Intent pictures = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPicItemFiveActivity.class.getName(), pictures.getComponent().getClassName());
        // The gallery's item carries content id 109 and opens the picture screen, not the news
        // detail screen.
        assertEquals("109", ((NewItem) pictures.getSerializableExtra("newItem")).getContentid());
    }
}
