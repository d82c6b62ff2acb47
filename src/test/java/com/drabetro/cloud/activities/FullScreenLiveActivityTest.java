package com.drabetro.cloud.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.views.NewLivePlayerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;


import com.drabetro.cloud.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.adapter.LiveMessageAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A video live room as a channel opens it: the live detail forwards to the full-screen room, whose stream plays;
 * leaving pauses it and coming back plays on; the collect button collects and uncollects on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenLiveActivityTest {

    /**
     * A view with no drawable gives 0, which no resource id equals. Waits for a given icon keep
     * polling until one is set.
     */
    private static int collectIcon(FullScreenLiveActivity activity) {
        android.graphics.drawable.Drawable icon = ((ImageView) activity.findViewById(R.id.iv_collect)).getDrawable();
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }


    @Test
    public void videoRoomPlaysPausesAndCollects() throws Exception {
        ContentTestSupport.signIn("7401");
        Application app = RuntimeEnvironment.getApplication();
        // on wifi the stream starts without the mobile-data notice
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network reports wifi as its type and counts as available.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // a tap on the live item: the detail learns it is a video live and hands over to the full-screen room
        Intent detail = ContentTestSupport.opened(ContentTestSupport.item(11, "202", "直播", null));
        DetailLiveActivity detailActivity = Robolectric.buildActivity(DetailLiveActivity.class, detail).setup().get();
        // The detail finishes itself once it has handed over. Reading the next start before that
        // could find nothing.
        Launcher.waitForFrames(detailActivity::isFinishing);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(FullScreenLiveActivity.class.getName(), room.getComponent().getClassName());

        ActivityController<FullScreenLiveActivity> controller = Robolectric.buildActivity(FullScreenLiveActivity.class, room).setup();
        final FullScreenLiveActivity activity = controller.get();
        final NewLivePlayerView player = activity.findViewById(R.id.livePlayer);
        // 3 is the state the player reaches after setup and again after resume. 4 is the state
        // pause leaves it in.
        Launcher.waitForFrames(() -> player.getCurrentState() == 3);
        String screen = Launcher.screen(activity);
        assertTrue(screen, screen.contains("陆水湖音乐节现场"));

        // leaving the room pauses the stream, coming back plays it on
        controller.pause();
        // No wait here: the test expects the pause to take effect within controller.pause()
        // itself.
        assertEquals(4, player.getCurrentState());
        controller.resume();
        Launcher.waitForFrames(() -> player.getCurrentState() == 3);

        // collect, then uncollect
        Launcher.waitForFrames(() -> collectIcon(activity) == R.drawable.icon_live_not_collect);
        activity.findViewById(R.id.iv_collect).performClick();
        Launcher.waitForFrames(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_live_collect, collectIcon(activity));
        // the server holds it: the room opened again shows it collected
        ActivityController<FullScreenLiveActivity> again = Robolectric.buildActivity(FullScreenLiveActivity.class, room).setup();
        Launcher.waitForFrames(() -> collectIcon(again.get()) == R.drawable.icon_live_collect);
        again.pause().stop().destroy();

        activity.findViewById(R.id.iv_collect).performClick();
        Launcher.waitForFrames(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_live_not_collect, collectIcon(activity));

        // the room's own host messages (not another room's); the polls every 10 s bring nothing twice
        LiveMessageAdapter messages = (LiveMessageAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_up_msg)).getAdapter();
        // Exactly 2: the room's own host messages, none from another room's content id.
        Launcher.waitForFrames(() -> messages.getItemCount() == 2);
        assertEquals("陆水湖音乐节开场，欢迎收看。", messages.getData().get(0).getText());
        assertEquals("音乐节第二位歌手登台。", messages.getData().get(1).getText());
        // they are seen, each with its time (not the raw timestamp)
        Launcher.settle(activity);
        assertTrue(activity.findViewById(R.id.recycler_up_msg).getHeight() > 0);
        screen = Launcher.screen(activity);
        // "1714" is how the raw timestamp begins, so its absence means only the formatted time is
        // shown.
        assertTrue(screen, screen.contains("2024-05-01 12:05") && !screen.contains("1714"));
        // Each 11 s step is longer than the 10 s poll period, so each runs at least one poll. The
        // count must still be 2 after three of them.
        for (int poll = 0; poll < 3; poll++) {
            ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
            Launcher.settle(activity);
        }
        assertEquals(2, messages.getItemCount());

        // the app sent to the background and back: the polls go on and bring what another viewer writes since
        Launcher.quiet();
        // pause then resume stands in for the app going to the background and coming back.
        controller.pause().resume();
        AtomicBoolean written = new AtomicBoolean();
        // The comment goes to room 202, the content id the live item was opened with. It is sent
        // through the shared request client and does not go through the room's UI.
        CTMediaCloudRequest.getInstance().liveCommentPublish("10138", 202, "", "这首歌真好听", "comment", -1,
                ReplySensitive.class, new CmsSubscriber<ReplySensitive>(app) {
                    @Override
                    public void onSuccess(ReplySensitive result) {
                        written.set(true);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        // The server must hold the comment before the clock moves on. Otherwise the next poll
        // could run before it exists.
        Launcher.waitFor(written::get);
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        Launcher.waitFor(() -> Launcher.screen(activity).contains("这首歌真好听"));
        controller.pause().stop().destroy();
        Launcher.quiet();
    }
}
