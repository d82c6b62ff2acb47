package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.cloud.start.ScreenPrinter;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.PlayletListVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A short play opened from the home's short-play module (its album id): the first episode plays, at the speed
 * picked it runs faster, at its end the next episode plays, and a signed-in reader who leaves comes back to the
 * episode and the second where they left.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayletPlayingActivityTest {


    /**
     * Read from the manager on every call, not kept, so a player built after the activity is
     * recreated is the one checked.
     */
    private static PlayletListVideoView player() {
        return IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer();
    }

    /**
     * A null player counts as not playing, so waits on this never throw before a player exists.
     */
    private static boolean playing() {
        return player() != null && player().getCurrentState() == 3;
    }

    @Test
    public void episodesPlayInTurnAtTheSpeedPickedAndResume() throws Exception {
        Launcher.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AccountEntity account = new AccountEntity();
        account.setMemberid("7301");
        // The account is set before the activity is built, so the place is saved under member 7301
        // and found again below.
        AccountUtils.setAccountEntity(app, account);
        // on wifi the episodes start without the mobile-data notice
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the episodes' file declares ten seconds (the player reads the length the container declares)
        String video = CTMediaCloudRequest.getBaseUrl().replace("v2/", "") + "pages/video-1.mp4";
        // The metadata is keyed by the exact URL and an empty header map; a different URL or
        // headers would find no duration.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");

        Intent intent = new Intent(app, PlayletPlayingActivity.class).putExtra("albumid", "601");
        ActivityController<PlayletPlayingActivity> first = Robolectric.buildActivity(PlayletPlayingActivity.class, intent).setup();
        final PlayletPlayingActivity activity = first.get();
        Launcher.waitForFrames(PlayletPlayingActivityTest::playing);
        TextView episodeNum = activity.findViewById(R.id.tv_episode_num);
        assertEquals("第1集", episodeNum.getText().toString());

        // 2x from the speed panel: one second on the clock is two in the episode
        activity.findViewById(R.id.tv_speed).performClick();
        Dialog speeds = ShadowDialog.getLatestDialog();
        RecyclerView speedList = speeds.findViewById(R.id.recycler_speed_vertical);
        // The dialog is never laid out here, so the list is measured and placed by hand; without
        // it holder 0 is null.
        speedList.measure(0, 0);
        speedList.layout(0, 0, 1000, 1000);
        // Position 0 is taken as the 2x speed.
        speedList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(speeds.isShowing());
        int before = player().getCurrentPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // At 2x, 1000 ms on the clock moves the episode 2000 ms, within 50 ms.
        assertEquals(before + 2000, player().getCurrentPosition(), 50);

        // at its end the next episode comes up and plays
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Launcher.waitForFrames(() -> "第2集".contentEquals(episodeNum.getText()) && playing());
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // 1600 ms at 2x is 3200 ms, so at least 3000 holds only if episode 2 keeps the picked
        // speed.
        assertTrue(player().getCurrentPosition() >= 3000);

        // leaving keeps the place; coming back to the short play resumes episode 2 at second 3
        first.pause().stop().destroy();
        ActivityController<PlayletPlayingActivity> again = Robolectric.buildActivity(PlayletPlayingActivity.class, intent).setup();
        final TextView againNum = again.get().findViewById(R.id.tv_episode_num);
        Launcher.waitForFrames(() -> "第2集".contentEquals(againNum.getText()) && playing());
        // The position is the failure message, so a miss shows where playback resumed.
        assertTrue(String.valueOf(player().getCurrentPosition()), player().getCurrentPosition() >= 3000);
        again.pause().stop().destroy();
    }

    @Test
    public void commentsWrittenInTheSheetShowThereAndItsBarStaysInReach() throws Exception {
        Launcher.startServer();
        Application app = RuntimeEnvironment.getApplication();
        Launcher.signIn(app, "7304", "读者7304");
        Intent intent = new Intent(app, PlayletPlayingActivity.class).putExtra("albumid", "601");
        ActivityController<PlayletPlayingActivity> screen = Robolectric.buildActivity(PlayletPlayingActivity.class, intent).setup();
        PlayletPlayingActivity activity = screen.get();
        Launcher.settle(activity);
        Launcher.tap(activity.findViewById(R.id.ll_comment));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // each comment written from the sheet's bar shows in the sheet; the list takes what the sheet leaves, so the
        // bar stays at its foot however many there are
        for (int i = 1; i <= 3; i++) {
            Launcher.tap(sheet.findViewById(R.id.tv_comment_input));
            // The reply screen is built by hand and its result fed back below; the started intent
            // is only recorded.
            ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
            ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, write.intent).setup().get();
            String text = "第" + i + "条评论";
            ((EditText) reply.findViewById(R.id.reply_comment_edit)).setText(text);
            reply.findViewById(R.id.reply_comment_send).performClick();
            Launcher.waitFor(reply::isFinishing);
            shadowOf(activity).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
            Launcher.waitFor(() -> ScreenPrinter.describe(sheet.findViewById(R.id.recyclerComments)).contains(text));
            // The title count must equal the comments written so far: 评论（1）, then （2）, then （3）.
            assertEquals("评论（" + i + "）", ((TextView) sheet.findViewById(R.id.tv_comment_title)).getText().toString());
        }
        // a row shows its time and the place the server gives (none for this machine), beside a fixed square avatar
        Launcher.settle(activity);
        String rows = ScreenPrinter.describe(sheet.findViewById(R.id.recyclerComments));
        // A time or place the server leaves out must not show as the text null.
        assertFalse(rows, rows.contains("null"));
        android.view.View avatar = sheet.findViewById(R.id.iv_parent_avatar);
        // Square and under a quarter of the list's width, so the avatar stays fixed whatever the
        // text.
        assertTrue(avatar.getWidth() > 0 && avatar.getWidth() == avatar.getHeight()
                && avatar.getWidth() < sheet.findViewById(R.id.recyclerComments).getWidth() / 4);
        sheet.dismiss();
        // on to the next episode and back: the sheet opened again shows the episode's comments
        RecyclerView episodes = activity.findViewById(R.id.recycler_view);
        TextView episodeNum = activity.findViewById(R.id.tv_episode_num);
        // A 340 px upward drag moves to the next episode; the reverse drag returns.
        Launcher.drag(episodes, 160, 400, 160, 60);
        Launcher.waitFor(() -> "第2集".contentEquals(episodeNum.getText()));
        Launcher.drag(episodes, 160, 60, 160, 400);
        Launcher.waitFor(() -> "第1集".contentEquals(episodeNum.getText()));
        Launcher.tap(episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_comment));
        // This reads the dialog kept from before, so it passes only if reopening the sheet reuses
        // that dialog.
        Launcher.waitFor(() -> ScreenPrinter.describe(sheet.findViewById(R.id.recyclerComments)).contains("第3条评论"));
        sheet.dismiss();
        screen.pause().stop().destroy();
        Launcher.quiet();
    }
}
