package com.drabetro.cloud.live;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.HorizontalTikTokVideoActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.ListIjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The swipe video feed opened from a home module: the first video plays, the next page comes from the server;
 * a video whose file can't be opened shows the player's error state.
 */
@RunWith(RobolectricTestRunner.class)
public class TikTokVideoTest {

    private static HorizontalTikTokVideoActivity openFeed(String video) throws Exception {
        LiveTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        LiveTestSupport.useWifi(app);
        ArrayList<NewItem> list = new ArrayList<>();
        NewItem item = new NewItem();
        item.setContentid("900");
        item.setSiteid("10138");
        item.setTitle("赤壁夜景短视频");
        // The video path sits at the server root: "v2/" is cut from the request base. A base
        // ending "/v2/" with "pages/video-1.mp4" gives a base ending "/pages/video-1.mp4".
        item.setVideo(CTMediaCloudRequest.getBaseUrl().replace("v2/", "") + video);
        list.add(item);
        Intent intent = new Intent(app, HorizontalTikTokVideoActivity.class)
                .putExtra("list", (Serializable) list).putExtra("position", 0).putExtra("page", 2)
                .putExtra("contentId", "").putExtra("menuId", 31).putExtra("siteid", "10138"); // as the 小视频 channel opens it
        final HorizontalTikTokVideoActivity activity =
                Robolectric.buildActivity(HorizontalTikTokVideoActivity.class, intent).setup().get();
        Launcher.waitFor(() -> Launcher.screen(activity).contains("赤壁夜景短视频"));
        return activity;
    }

    /**
     * False while no player is current, so the waits keep polling until one is made.
     */
    private static boolean playerIn(int state) {
        ListIjkVideoView player = IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer();
        return player != null && player.getCurrentState() == state;
    }

    @Test
    public void feedPlaysAndLoadsMore() throws Exception {
        HorizontalTikTokVideoActivity activity = openFeed("pages/video-1.mp4");
        Launcher.waitFor(() -> playerIn(3));
        // pulled up at its end, the feed loads the server's videos
        View refresh = activity.findViewById(R.id.tiktok_refresh_layout);
        // A 400 px upward drag, from y 450 to 50, at the feed's end asks for more.
        Launcher.drag(refresh, 100, 450, 100, 50);
        final RecyclerView feed = activity.findViewById(R.id.tiktok_recycler);
        // 2 is the one item passed in plus one from the server.
        Launcher.waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertTrue(IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer().isPlaying());
        // pulled down, the feed starts again from the server's first page
        Launcher.drag(refresh, 100, 50, 100, 450);
        // A count of 1 with the passed title gone shows the pull-down replaced the list with the
        // server's first page rather than adding to it.
        Launcher.waitFor(() -> feed.getAdapter().getItemCount() == 1 && !Launcher.screen(activity).contains("赤壁夜景短视频"));
        Launcher.quiet(); // the player's source is still being read
    }

    @Test
    public void videoTheServerDoesNotHoldShowsTheErrorState() throws Exception {
        // A path under files/ that the server does not hold, so opening it fails.
        openFeed("files/video-900.mp4");
        Launcher.waitFor(() -> playerIn(-1));
        // the loading circle is gone and the play button is back
        String drawn = ScreenPrinter.describe(IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer());
        // ScreenPrinter's text names view classes and ids, so these check that the progress bar is
        // gone and the #start view is present.
        assertFalse(drawn, drawn.contains("ProgressBar"));
        assertTrue(drawn, drawn.contains("#start"));
    }
}
