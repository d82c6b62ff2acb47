/*
 * Opens a picture-set item (app id 2) through the shared channel routing and checks that it lands
 * on the five-style picture screen. It then waits for the server's three images and checks the
 * title, the "n/total" index and the caption on the first and last pages. Two image taps finally
 * hide and then show the caption panel.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A picture set opened from a channel pages through the server's images with their captions. */
@RunWith(RobolectricTestRunner.class)
public class DetailPicItemFiveActivityTest {

    /**
     * Reads a view's text as a plain string. The cast assumes the id names a TextView in the
     * screen's layout.
     */
    private static String text(DetailPicItemActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureSetPagesThroughTheServersImages() throws Exception {
        Intent intent = ContentTestSupport.opened(ContentTestSupport.item(2, "109", "组图", null));
        assertEquals(DetailPicItemFiveActivity.class.getName(), intent.getComponent().getClassName());
        DetailPicItemFiveActivity pics = Robolectric.buildActivity(DetailPicItemFiveActivity.class, intent).setup().get();
        ViewPager pager = pics.findViewById(R.id.pic_item_pager);
        // The pictures arrive from the server after setup, so the test waits for the adapter to
        // count three. Reading the index or caption earlier would meet an empty pager.
        Launcher.waitFor(() -> pager.getAdapter().getCount() == 3);

        assertEquals("陆水湖春日风光", text(pics, R.id.pic_item_title));
        assertEquals("1/3", text(pics, R.id.pic_item_index));
        assertEquals("清晨的陆水湖，湖面薄雾未散。", text(pics, R.id.pic_item_desc));

        // Index 2 is the last of three zero-based pages, so the index line reads 3/3 and the
        // caption is the third picture's.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(pics, R.id.pic_item_index));
        assertEquals("傍晚霞光映照湖心小岛。", text(pics, R.id.pic_item_desc));

        // a tap on the picture hides the caption, another shows it again
        pics.onImageTap();
        assertEquals(View.GONE, pics.findViewById(R.id.pic_item_info).getVisibility());
        pics.onImageTap();
        assertEquals(View.VISIBLE, pics.findViewById(R.id.pic_item_info).getVisibility());
    }
}
