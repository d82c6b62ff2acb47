/*
 * Checks the audio in the image-and-text live room. Building DetailLiveActivity starts services,
 * and the test takes the intent for FiveAudioPlayService from the queue and runs the service with
 * it. It listens on the default EventBus for EBAudioUIEntity states and posts a play request. It
 * then polls the static flag FiveAudioPlayService.isPlaying while idling the main looper, for up
 * to ten seconds. Opening PlayletPlayingActivity must clear the flag. Destroying the room must
 * post SERVICE_AUDIO_OVER and make the service stop itself.
 */
package com.drabetro.cloud.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.PlayletPlayingActivity;
import com.drabetro.cloud.entities.EBAudioItemEntity;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.start.Launcher;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image-and-text live room's audio messages: the room starts the audio service, an audio message tapped
 * plays (preparing, prepared), opening a short play stops it, leaving the room clears the player.
 */
@RunWith(RobolectricTestRunner.class)
public class FiveAudioPlayServiceTest {

    /** what the service tells the room's views */
    public static class States {
        /**
         * A thread-safe list, so states added by whichever thread delivers the events can be read
         * from the test thread.
         */
        final List<AudioPlayerType> seen = new CopyOnWriteArrayList<>();

        /**
         * EventBus finds this method through the name "onAudioState" given in register, so
         * renaming it stops delivery.
         */
        public void onAudioState(EBAudioUIEntity entity) {
            seen.add(entity.cmdType);
        }
    }

    @Test
    public void roomAudioPlaysStopsForShortPlayAndClears() throws Exception {
        Launcher.startServer();
        Application app = RuntimeEnvironment.getApplication();
        NewItem live = new NewItem();
        live.setContentid("201");
        live.setSiteid("10138");
        live.setAppid(11);
        live.setTitle("直播");
        ActivityController<DetailLiveActivity> room = Robolectric.buildActivity(DetailLiveActivity.class,
                new Intent(app, DetailLiveActivity.class).putExtra("newItem", live)).setup();

        // The room may start more than one service, so the queue is drained until the audio
        // service's intent comes up; if none does, started is null and assertNotNull fails.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !FiveAudioPlayService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // Robolectric does not run a started service on its own, so the service is created and
        // sent its start command by hand.
        ServiceController<FiveAudioPlayService> service =
                Robolectric.buildService(FiveAudioPlayService.class, started).create().startCommand(0, 1);
        States states = new States();
        EventBus.getDefault().register(states, "onAudioState", EBAudioUIEntity.class);

        // an audio message tapped in the studio list (LiveStudioAdapter posts this)
        String audio = CTMediaCloudRequest.getBaseUrl().replace("v2/", "") + "pages/video-1.mp4";
        // The audio URL is the request base with "v2/" removed plus a file path, so the player
        // fetches it from the local server.
        EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_PLAY_ENTRY, new EBAudioItemEntity(audio, "12")));
        // Preparing completes on its own schedule, so the loop idles the main looper every 50 ms
        // until the flag is set or ten seconds pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!FiveAudioPlayService.isPlaying && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(FiveAudioPlayService.isPlaying);
        // PREPARING must be the first state seen; if no state arrived at all, get(0) throws.
        assertEquals(AudioPlayerType.SERVICE_PREPARING, states.seen.get(0));
        assertTrue(states.seen.contains(AudioPlayerType.SERVICE_PREPARED));

        // a short play opened on top stops the room's audio
        Robolectric.buildActivity(PlayletPlayingActivity.class,
                new Intent(app, PlayletPlayingActivity.class).putExtra("albumid", "601")).setup();
        // The flag is checked straight after setup, with no idle in between.
        assertFalse(FiveAudioPlayService.isPlaying);

        // leaving the room clears the player and ends the service
        states.seen.clear();
        // The room goes through pause, stop and destroy in the order Android uses.
        room.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(states.seen.contains(AudioPlayerType.SERVICE_AUDIO_OVER));
        // isStoppedBySelf holds only if the service called stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The default EventBus is shared by the whole process, so the listener is removed to keep
        // it from outliving the test.
        EventBus.getDefault().unregister(states);
        service.destroy();
    }
}
