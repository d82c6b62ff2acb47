package com.zt.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.drabetro.cloud.start.Launcher;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list players' states as the short-play and moments lists use them: on mobile data the first start asks
 * first; preparing -> playing -> paused -> complete, with the play button and the replay cover they show, the
 * list told at the end; the replay plays again; a missing address is an error with the play button back.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsListVideoViewTest {

    @After
    public void forgetMobileConsent() {
        // Reset after each test so the next first start on mobile data asks again, as this test
        // expects.
        CTUtils.sameDay = false;
    }

    /**
     * The state may change only after several looper rounds; after ten seconds it gives up and the
     * assert fails.
     */
    private static void waitForState(BaseIjkVideoView view, int state) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (view.getCurrentState() != state && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(state, view.getCurrentState());
    }

    @Test
    public void statesAndWhatTheViewShows() throws Exception {
        Launcher.startServer();
        String url = CTMediaCloudRequest.getBaseUrl().replace("v2/", "") + "pages/video-1.mp4";
        // Registered under the same URL the view plays, so the 4000 ms duration checked below is
        // found for it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(url, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MomentsListVideoView view = new MomentsListVideoView(activity);
        AtomicInteger ended = new AtomicInteger();
        view.setPlayStateChangeListener(ended::incrementAndGet);
        activity.setContentView(view, new FrameLayout.LayoutParams(640, 360));
        view.setVideoPath(url);
        View play = view.findViewById(R.id.start);
        View replay = view.findViewById(R.id.video_replay_layout);

        // on mobile data the first start asks; agreeing plays
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        play.performClick();
        // Still 0: the click only opened the consent dialog.
        assertEquals(0, view.getCurrentState());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // As this test uses them: 3 playing, 4 paused, 5 complete, -1 error.
        waitForState(view, 3);
        assertEquals(View.INVISIBLE, play.getVisibility());
        assertEquals(4000, view.getDuration());

        // a tap pauses: the play button is back
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        play.performClick();
        assertEquals(4, view.getCurrentState());
        assertEquals(View.VISIBLE, play.getVisibility());
        int pausedAt = view.getCurrentPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(pausedAt, view.getCurrentPosition());

        // played to the end: the replay cover shows and the list is told
        play.performClick();
        assertEquals(3, view.getCurrentState());
        // One second was played, so four more is past the 4000 ms end.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(5, view.getCurrentState());
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals(1, ended.get());

        // replay plays again from the start
        replay.performClick();
        assertEquals(3, view.getCurrentState());
        assertEquals(View.GONE, replay.getVisibility());

        // no address: an error, the play button shows
        view.onDestroy();
        view.setVideoPath("");
        view.handleStartBtnClick();
        assertEquals(-1, view.getCurrentState());
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
