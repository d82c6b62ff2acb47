/*
 * Plays one audio URL at a time with an IjkMediaPlayer, driven by EventBus commands. play releases
 * any previous player, posts preparing and prepares asynchronously. onPrepared posts the duration
 * and starts only if startWhenPrepared is still set, so a pause during preparation keeps the item
 * from starting. setPlaying is the one place that flips isPlaying and starts or stops the
 * once-a-second main-thread ticker. Completion and errors post an over event, while releasePlayer
 * tears the player down silently.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.listener.AudioPlayerType;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays the audio items of the live rooms (the studio list's audio messages). Commands come on the EventBus as
 * {@link EBAudioServiceEntity} (play an entry, pause, resume, seek to a second, release, clear); the state goes out
 * as {@link EBAudioUIEntity}: preparing (with the path), prepared, the position each second (SERVICE_UPDATE_NAME,
 * duration and position in seconds) and SERVICE_AUDIO_OVER when an item ends or the player is cleared.
 * The short-play screen's {@link EBAudioVoiceActionEntity} with action 102 pauses it.
 */
public class FiveAudioPlayService extends Service implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {

    private static final int ACTION_STOP_AUDIO = 102;

    /** whether an audio item is playing now (the app's activity tracker reads it) */
    public static boolean isPlaying;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IjkMediaPlayer mediaPlayer;
    /**
     * Set by play and cleared by releasePlayer and onCompletion. It is copied into every outgoing
     * event, so an event built after clearing carries a null path.
     */
    private String audioPath;
    /** whether the item being prepared should start once it is prepared */
    private boolean startWhenPrepared;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null) {
                return;
            }
            EBAudioUIEntity entity = uiEntity(AudioPlayerType.SERVICE_UPDATE_NAME);
            // Milliseconds become whole seconds by truncation: a duration of 125400 ms reports
            // 125, and a position of 61900 ms reports 61.
            entity.duration = (int) (mediaPlayer.getDuration() / 1000);
            entity.seekToPosition = (int) (mediaPlayer.getCurrentPosition() / 1000);
            EventBus.getDefault().post(entity);
            // Reschedules itself only while playing; setPlaying(false) also removes a pending run,
            // so no update is scheduled after a pause.
            if (isPlaying) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Handlers are registered by method name, so renaming onAudioCommand or onAudioVoiceAction
        // breaks their delivery.
        EventBus.getDefault().register(this, "onAudioCommand", EBAudioServiceEntity.class);
        EventBus.getDefault().register(this, "onAudioVoiceAction", EBAudioVoiceActionEntity.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onAudioCommand(EBAudioServiceEntity entity) {
        switch (entity.cmdType) {
            case SERVICE_PLAY_ENTRY:
                // An entry without an item is ignored; with one, its url replaces whatever is
                // playing.
                if (entity.item != null) {
                    play(entity.item.url);
                }
                break;
            case SERVICE_PAUSE:
                pause();
                break;
            case SERVICE_RESUME_PLAYING:
                // Needs a loaded item: after onCompletion clears audioPath, resume does nothing
                // and a new play entry is required.
                if (mediaPlayer != null && !TextUtils.isEmpty(audioPath)) {
                    startWhenPrepared = true;
                    mediaPlayer.start();
                    setPlaying(true);
                }
                break;
            case SERVICE_SEEK_TO:
                if (mediaPlayer != null) {
                    // The command carries seconds, and multiplying by a long avoids int overflow;
                    // 90 becomes 90000 ms.
                    mediaPlayer.seekTo(entity.seekTo * 1000L);
                }
                break;
            case SERVICE_RELEASE:
                // Unlike SERVICE_CLEAR_PLAYER, this releases without posting an over event and
                // leaves the service running.
                releasePlayer();
                break;
            case SERVICE_CLEAR_PLAYER:
                // Read before releasing, since releasePlayer nulls audioPath; the over event below
                // is built after the release, so its path is null.
                boolean hadAudio = audioPath != null;
                releasePlayer();
                if (hadAudio) {
                    EventBus.getDefault().post(uiEntity(AudioPlayerType.SERVICE_AUDIO_OVER));
                }
                stopSelf();
                break;
            default:
                break;
        }
    }

    public void onAudioVoiceAction(EBAudioVoiceActionEntity entity) {
        if (entity.action == ACTION_STOP_AUDIO) {
            pause();
        }
    }

    private void play(String url) {
        // Releasing first keeps a single player and stops the previous item's ticker before the
        // new one loads.
        releasePlayer();
        audioPath = url;
        startWhenPrepared = true;
        EBAudioUIEntity preparing = uiEntity(AudioPlayerType.SERVICE_PREPARING);
        EventBus.getDefault().post(preparing);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // Uses an empty header map. Any exception from setting the source or starting
            // preparation goes to onError, which releases and posts over.
            mediaPlayer.setDataSource(this, Uri.parse(url), new HashMap<String, String>());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, -1, 0);
        }
    }

    private void pause() {
        // Cleared so that an item still preparing is not started by onPrepared.
        startWhenPrepared = false;
        // The player is paused only while playing, but the flag and ticker are reset either way,
        // and no event is posted.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
        }
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        // Removing before posting keeps at most one ticker chain, and posting runs it right away,
        // so a position update goes out as playback starts.
        handler.removeCallbacks(progressTicker);
        if (playing) {
            handler.post(progressTicker);
        }
    }

    private void releasePlayer() {
        setPlaying(false);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioPath = null;
    }

    private EBAudioUIEntity uiEntity(AudioPlayerType type) {
        EBAudioUIEntity entity = new EBAudioUIEntity();
        entity.cmdType = type;
        entity.audioPath = audioPath;
        return entity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        EBAudioUIEntity prepared = uiEntity(AudioPlayerType.SERVICE_PREPARED);
        prepared.duration = (int) (mp.getDuration() / 1000);
        EventBus.getDefault().post(prepared);
        // False after a pause during preparation; the item then stays prepared until
        // SERVICE_RESUME_PLAYING starts it.
        if (startWhenPrepared) {
            mp.start();
            setPlaying(true);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The player is kept until the next play, release or clear; only the path is cleared,
        // after the over event has carried it.
        setPlaying(false);
        EventBus.getDefault().post(uiEntity(AudioPlayerType.SERVICE_AUDIO_OVER));
        audioPath = null;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Built before releasing, so the over event still carries the failed path.
        EBAudioUIEntity over = uiEntity(AudioPlayerType.SERVICE_AUDIO_OVER);
        releasePlayer();
        EventBus.getDefault().post(over);
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        releasePlayer();
        super.onDestroy();
    }
}
