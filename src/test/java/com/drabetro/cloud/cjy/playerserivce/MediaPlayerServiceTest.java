/*
 * Checks that a web page's audio reaches the app's audio service. A news item is opened through
 * ActivityUtils, and its intent is used to build the link screen. The service that screen started
 * is found among the started services and run by hand. A cloudjs bridge url carrying the audio
 * address is then passed to the page's WebViewClient. The test then idles the main looper until
 * the service's private player reports playing, and checks the foreground notification id.
 */
package com.drabetro.cloud.cjy.playerserivce;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page's audio: the page posts its url through the bridge and the app's audio service plays it. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    /**
     * The service's player is private, so it is read by reflection; no player yet counts as not
     * playing.
     */
    private static boolean playing(MediaPlayerService service) throws Exception {
        Field field = MediaPlayerService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        IjkMediaPlayer player = (IjkMediaPlayer) field.get(service);
        return player != null && player.isPlaying();
    }

    @Test
    public void pagePostsAudioUrlAndServicePlaysIt() throws Exception {
        Launcher.startServer();
        Application app = RuntimeEnvironment.getApplication();
        NewItem item = new NewItem();
        item.setAppid(3);
        item.setContentid("501");
        item.setTitle("赤壁市召开全市经济工作会议");
        item.setUrl(CTMediaCloudRequest.getBaseUrl() + "pages/article-101.html");
        ActivityUtils.startNewsDetailActivity(app, item);
        // The intent that ActivityUtils started for this item is reused to build the screen.
        Intent opened = shadowOf(app).getNextStartedActivity();
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class, opened).setup().get();

        // the page's screen has started the audio service (Robolectric runs started services by hand)
        Intent started = shadowOf(app).getNextStartedService();
        // Other services may have been started first, so entries are skipped until the audio
        // service's intent turns up, or null ends the search.
        while (started != null && !MediaPlayerService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        ServiceController<MediaPlayerService> controller =
                Robolectric.buildService(MediaPlayerService.class, started).create().startCommand(0, 1);
        MediaPlayerService service = controller.get();

        // The audio sits beside the pages on the test server but outside the api path, so "v2/" is
        // dropped: a base ending in ".../v2/" gives ".../pages/video-1.mp4".
        String audio = CTMediaCloudRequest.getBaseUrl().replace("v2/", "") + "pages/video-1.mp4";
        WebView page = activity.findViewById(R.id.link_webview);
        // The bridge call carries its parameters as URL-encoded JSON in the params query value.
        String link = "cloudjs://postAudioUrl?params=" + URLEncoder.encode("{\"url\":\"" + audio + "\"}", "UTF-8");
        // True means the client handled the bridge url itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));

        long deadline = System.currentTimeMillis() + 10_000;
        // Up to 10 s, the main looper is idled every 50 ms so callbacks posted by the player are
        // handled.
        while (!playing(service) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(playing(service));
        // playing in the foreground, with its notification
        assertEquals(17, shadowOf(service).getLastForegroundNotificationId());
        // Destroying the service ends playback so it does not outlast the test.
        controller.destroy();
    }
}
