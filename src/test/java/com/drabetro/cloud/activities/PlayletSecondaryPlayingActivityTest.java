/*
 * Drives the short-play playing screen under Robolectric. openShortPlay signs in, forces wifi,
 * starts the local server, builds the screen on album 601 and waits until the home player reaches
 * state 3. Each test then opens a sheet or the detail page, clicks an item found by its text with
 * itemShowing, and either checks the started intent's class and albumid extra or feeds the detail
 * page's result back to the playing screen. It then waits for the episode label and the player
 * together. getNextStartedActivity takes the launch intent off Robolectric's queue, so each check
 * reads it right after the click that started it.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.start.Launcher;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.IjkVideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A short play's other albums and episodes: in the all-episodes sheet a related album opens the secondary
 * playing screen on that album, which plays it; an episode picked there, or in the short play's detail page
 * (opened from the cover), is the one the playing screen goes to and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayletSecondaryPlayingActivityTest {

    /**
     * Counts a null player as not playing, so a wait can poll before the player manager has
     * created its player.
     */
    private static boolean playing(BaseIjkVideoView player) {
        return player != null && player.getCurrentState() == 3;
    }

    /**
     * Replaces the active network on the shadow connectivity service. Any later read of the active
     * network in this test run sees a connected wifi network.
     */
    private static void useWifi() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The visible item of {@code list} that shows {@code text} (laid out first when it has not been). */
    private static View itemShowing(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // Searches attached children by child index, not by adapter position, so only items
        // currently laid out can match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /**
     * A depth-first search matched with contentEquals, so the whole text must equal the string.
     * For example, "3" matches an episode cell reading "3" but not "第3集" or "13".
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Any ViewGroup is searched child by child. A TextView is not a ViewGroup, so the
        // recursion stops at text leaves.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sign-in and wifi are set before the screen is built, which is the first point where it can
     * read them. The method returns only once the home player is playing, so every caller starts
     * from a playing first episode.
     */
    private static ActivityController<PlayletPlayingActivity> openShortPlay() throws Exception {
        ContentTestSupport.signIn("7501");
        useWifi();
        Launcher.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayletPlayingActivity.class).putExtra("albumid", "601");
        ActivityController<PlayletPlayingActivity> controller = Robolectric.buildActivity(PlayletPlayingActivity.class, intent).setup();
        Launcher.waitFor(() -> playing(IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer()));
        return controller;
    }

    @Test
    public void relatedAlbumInTheSheetOpensTheSecondaryScreenAndAnEpisodeTapPlaysIt() throws Exception {
        ActivityController<PlayletPlayingActivity> controller = openShortPlay();
        PlayletPlayingActivity activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();
        TextView episodeNum = activity.findViewById(R.id.tv_episode_num);
        assertEquals("第1集", episodeNum.getText().toString());

        // the title opens the sheet on the short play's description, with its related album
        activity.findViewById(R.id.tv_playlet_title).performClick();
        // The sheet is not checked right after the click. The wait polls until some dialog exists
        // and is showing.
        Launcher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        itemShowing(sheet.findViewById(R.id.recycler_recommend_dramas), "茶乡人家").performClick();
        // Advances the main looper 600 ms so that work posted with a delay of up to that much runs
        // before the started intent is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent secondary = shadowOf(app).getNextStartedActivity();
        assertNotNull(secondary);
        assertEquals(PlayletSecondaryPlayingActivity.class.getName(), secondary.getComponent().getClassName());
        // The related album card carries its own album id, 611, not the 601 of the short play
        // being watched.
        assertEquals("611", secondary.getStringExtra("albumid"));

        // the secondary screen plays that album
        ActivityController<PlayletSecondaryPlayingActivity> second =
                Robolectric.buildActivity(PlayletSecondaryPlayingActivity.class, secondary).setup();
        Launcher.waitFor(() -> playing(IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer()));
        String screen = Launcher.screen(second.get());
        assertTrue(screen, screen.contains("茶乡人家"));
        second.pause().stop().destroy();

        // back on the short play: the episode count opens the sheet on the episodes; episode 3 plays
        controller.resume();
        activity.findViewById(R.id.rela_playlet_title).performClick();
        // getLatestDialog would still return the earlier sheet, so the wait also requires a
        // different dialog before using it.
        Launcher.waitFor(() -> ShadowDialog.getLatestDialog() != sheet && ShadowDialog.getLatestDialog().isShowing());
        Dialog episodes = ShadowDialog.getLatestDialog();
        // "3" is matched exactly, so this picks the cell showing episode number 3 and not another
        // label containing that digit.
        itemShowing(episodes.findViewById(R.id.recycler_all_episodes), "3").performClick();
        Launcher.waitFor(() -> "第3集".contentEquals(episodeNum.getText())
                && playing(IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer()));
        controller.pause().stop().destroy();
    }

    @Test
    public void detailPageFromTheCoverPicksAnEpisodeOrARelatedAlbum() throws Exception {
        ActivityController<PlayletPlayingActivity> controller = openShortPlay();
        PlayletPlayingActivity activity = controller.get();
        Application app = RuntimeEnvironment.getApplication();

        activity.findViewById(R.id.iv_palylet_cover).performClick();
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayletDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        PlayletDetailActivity detail = Robolectric.buildActivity(PlayletDetailActivity.class, detailIntent).setup().get();
        Launcher.settle(detail);
        String screen = Launcher.screen(detail);
        assertTrue(screen, screen.contains("赤壁往事") && screen.contains("三集短剧，讲述陆水河畔一家三代人的故事。"));

        // a related album opens the secondary playing screen on it
        itemShowing(detail.findViewById(R.id.recycler_recommend_dramas), "茶乡人家").performClick();
        Intent secondary = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayletSecondaryPlayingActivity.class.getName(), secondary.getComponent().getClassName());
        assertEquals("611", secondary.getStringExtra("albumid"));

        // an episode picked goes back to the playing screen, which plays it
        RecyclerView episodes = detail.findViewById(R.id.recycler_hor_episodes);
        // Scrolls position 1 into the laid-out window so the cell for episode 2 is attached when
        // itemShowing looks for it.
        episodes.scrollToPosition(1);
        itemShowing(episodes, "2").performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(activity).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        TextView episodeNum = activity.findViewById(R.id.tv_episode_num);
        Launcher.waitFor(() -> "第2集".contentEquals(episodeNum.getText())
                && playing(IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer()));
        controller.pause().stop().destroy();
    }
}
