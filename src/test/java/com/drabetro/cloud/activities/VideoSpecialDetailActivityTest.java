/*
 * Exercises the video special screen opened for a content item built by ContentTestSupport. One
 * test checks that the special's title and videos show. A tap on the first video must start
 * NewsDetailActivity for content 104, and the page that detail loads must embed an mp4 served by
 * the local server. Another test picks a video in the download bar and confirms it, which must
 * queue one DownloadManager request. The last checks that share does nothing before the special
 * has loaded and opens a dialog afterwards.
 */
package com.drabetro.cloud.activities;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.NewItem;


import com.drabetro.cloud.start.Launcher;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video special opened from a channel lists its videos under its title; a tap on one opens the video, one picked
 *  in the download bar is handed to the download manager. */
@RunWith(RobolectricTestRunner.class)
public class VideoSpecialDetailActivityTest {


    @Test
    public void specialListsItsVideosAndATapOpensOne() throws Exception {
        Intent intent = ContentTestSupport.opened(ContentTestSupport.item(5, "902", "专题", null));
        assertEquals(VideoSpecialDetailActivity.class.getName(), intent.getComponent().getClassName());
        final VideoSpecialDetailActivity special = Robolectric.buildActivity(VideoSpecialDetailActivity.class, intent).setup().get();
        // The video titles come from the server after setup, so the screen is polled until one of
        // them appears.
        Launcher.waitForFrames(() -> Launcher.screen(special).contains("陆水湖的秋天"));
        String screen = Launcher.screen(special);
        assertTrue(screen, screen.contains("陆水湖四季视频专题"));
        assertTrue(screen, screen.contains("市政务服务中心推出“一窗通办”"));

        RecyclerView videos = special.findViewById(R.id.recycler_flow);
        // A RecyclerView creates no view holders until it is measured and laid out; without these
        // two calls findViewHolderForAdapterPosition returns null and the click throws.
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 2000);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is read from the application's shadow, which records activity starts
        // made through any context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The newItem extra carries the tapped video as a serialized NewItem; 104 is the content
        // id of the row at position 0.
        assertEquals("104", ((NewItem) opened.getSerializableExtra("newItem")).getContentid());

        // the video's page comes from the server
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
        final WebView web = detail.findViewById(R.id.news_detail_webview);
        // The web view's URL is set only after the detail has loaded, so it is polled until it is
        // no longer null.
        Launcher.waitForFrames(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/pages/article-104.html"));
        // the page holds the server's video, which comes as a video for the web view to play
        URL page = new URL(shadowOf(web).getLastLoadedUrl());
        String html;
        // The page is fetched over HTTP from the local server directly, because the shadowed web
        // view renders nothing that could be inspected.
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Only the first video tag's src is checked; its path is resolved against the page URL
        // below, so a relative src works.
        Matcher video = Pattern.compile("<video src=\"([^\"]+)\"").matcher(html);
        assertTrue(html, video.find());
        URLConnection file = new URL(page, video.group(1)).openConnection();
        // Reading the content type performs the request; the stream is closed afterwards so the
        // connection is released.
        assertEquals("video/mp4", file.getContentType());
        file.getInputStream().close();
        Launcher.quiet(); // the detail's other requests
    }

    @Test
    public void aVideoPickedInTheDownloadBarIsDownloaded() throws Exception {
        // Storage permission is granted first so that confirming a download does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = ContentTestSupport.opened(ContentTestSupport.item(5, "902", "专题", null));
        final VideoSpecialDetailActivity special = Robolectric.buildActivity(VideoSpecialDetailActivity.class, intent).setup().get();
        Launcher.waitForFrames(() -> Launcher.screen(special).contains("陆水湖的秋天"));
        // Once the download bar is open, a row click is expected to mark a video rather than open
        // it, as the dialog naming video-1.mp4 shows further down.
        special.findViewById(R.id.tv_download).performClick();
        RecyclerView videos = special.findViewById(R.id.recycler_flow);
        videos.measure(0, 0);
        videos.layout(0, 0, 1000, 2000);
        special.findViewById(R.id.tv_download_confirm).performClick(); // nothing picked: nothing asked
        // With nothing marked, confirm must show no dialog at all, so the latest alert dialog is
        // still null.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        videos.findViewHolderForAdapterPosition(1).itemView.performClick(); // 陆水湖的秋天
        special.findViewById(R.id.tv_download_confirm).performClick();

        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message must name the file to be saved.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("video-1.mp4"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) special.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request shows that only the picked video was queued, not the whole list.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(special.getString(R.string.download_video_started), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTappedBeforeTheSpecialCameDoesNothingAndSharesItOnceItCame() throws Exception {
        Intent intent = ContentTestSupport.opened(ContentTestSupport.item(5, "902", "专题", null));
        final VideoSpecialDetailActivity special = Robolectric.buildActivity(VideoSpecialDetailActivity.class, intent).setup().get();
        // Share is tapped right after setup, while the server's answer is still pending, so there
        // is nothing to share yet.
        Launcher.tap(special.findViewById(R.id.title_right)); // the special is still on its way
        assertNull(ShadowDialog.getLatestDialog());
        Launcher.waitForFrames(() -> Launcher.screen(special).contains("陆水湖的秋天"));
        Launcher.tap(special.findViewById(R.id.title_right));
        // Once the titles show, the same tap must open a dialog.
        assertNotNull(ShadowDialog.getLatestDialog());
        // Lets the outstanding requests settle before the test ends.
        Launcher.quiet();
    }
}
