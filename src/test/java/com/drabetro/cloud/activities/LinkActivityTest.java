/*
 * Routes an item of app id 3 that carries a url through the channel tap path and asserts that it
 * reaches LinkActivity. It then checks that the web view was asked to load exactly that url, that
 * the title bar shows the item's title, and that the share button is visible.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cj.yun.chibi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A link opened from a channel loads its url in the app's web view under its title. */
@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    @Test
    public void linkFromAChannelLoadsItsUrl() throws Exception {
        String url = "http://127.0.0.1/pages/article-102.html";
        Intent intent = ContentTestSupport.opened(ContentTestSupport.item(3, "501", "外链：陆水湖旅游指南", url));
        assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();

        // getLastLoadedUrl comes from Robolectric's WebView shadow, which records the url last
        // passed to loadUrl.
        assertEquals(url, shadowOf((WebView) link.findViewById(R.id.link_webview)).getLastLoadedUrl());
        assertEquals("外链：陆水湖旅游指南", ((TextView) link.findViewById(R.id.link_title)).getText().toString());
        assertEquals(View.VISIBLE, link.findViewById(R.id.link_share).getVisibility());
    }
}
