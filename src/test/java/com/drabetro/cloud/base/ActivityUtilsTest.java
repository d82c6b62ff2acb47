/*
 * Checks which screen ActivityUtils.startNewsDetailActivity opens for a news item, based on its
 * app id, content id, url and short flag. The shared helper builds the item, starts it from the
 * application and returns the intent Robolectric recorded.
 */
package com.drabetro.cloud.base;

import android.app.Application;
import android.content.Intent;

import com.drabetro.cloud.activities.DetailPicItemFiveActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.PlayletPlayingActivity;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A news item opens the screen of its content type, with the extras that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    /**
     * Each call consumes exactly one recorded start, so the assertions in a test never see an
     * intent left over from an earlier call.
     */
    private Intent open(int appId, String contentId, String url, int isShort) {
        NewItem item = new NewItem();
        item.setAppid(appId);
        item.setContentid(contentId);
        item.setUrl(url);
        item.setIsshort(isShort);
        Application app = RuntimeEnvironment.getApplication();
        ActivityUtils.startNewsDetailActivity(app, item);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachContentTypeOpensItsScreen() {
        // App ids 1 and 4 both open the news detail, and app id 2 opens the picture screen. With
        // isShort set to 1, app id 1 goes to the playlet player instead.
        assertEquals(NewsDetailActivity.class.getName(), open(1, "101", null, 0).getComponent().getClassName());
        assertEquals(NewsDetailActivity.class.getName(), open(4, "201", null, 0).getComponent().getClassName());
        assertEquals(DetailPicItemFiveActivity.class.getName(), open(2, "301", null, 0).getComponent().getClassName());
        assertEquals(PlayletPlayingActivity.class.getName(), open(1, "401", null, 1).getComponent().getClassName());
    }

    @Test
    public void linksAndItemsWithoutContentOpenTheLinkScreenWithTheirUrl() {
        // App id 3 is a link. The url is handed on as the "url" extra.
        Intent link = open(3, "501", "http://127.0.0.1/page.html", 0);
        assertEquals(LinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", link.getStringExtra("url"));
        // App id 0 with an empty content id also opens the link screen, carrying its url.
        Intent ad = open(0, "", "http://127.0.0.1/ad.html", 0);
        assertEquals(LinkActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://127.0.0.1/ad.html", ad.getStringExtra("url"));
    }
}
