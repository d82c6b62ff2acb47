package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.common.VoiceReadEvent;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Reads a text aloud (the article reader) with the device's text-to-speech: the text comes in the start intent's
 * "content" extra. While it reads, {@link #isReading} is true and a {@link VoiceReadEvent} with state 1 has gone out
 * (players pause on it); state 0 goes out when it stops. The short-play screen's {@link EBAudioVoiceActionEntity}
 * with action 101 stops it.
 */
public class VoiceReadService extends Service implements TextToSpeech.OnInitListener {

    /**
     * Only this action stops reading; other actions are ignored.
     */
    private static final int ACTION_STOP_READING = 101;

    /** whether the reader is reading now (the app's activity tracker reads it) */
    public static boolean isReading;

    private TextToSpeech textToSpeech;
    private boolean ready;
    private String pendingText;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the engine exists; a stop that arrives before any reading does nothing
        // because isReading is still false.
        EventBus.getDefault().register(this, "onAudioVoiceAction", EBAudioVoiceActionEntity.class);
        textToSpeech = new TextToSpeech(this, this);
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                // Both done and error end the read, so state 0 goes out even when speech fails
                // partway.
                setReading(false);
            }

            @Override
            public void onError(String utteranceId) {
                setReading(false);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing or empty text leaves any current reading untouched.
        String text = intent == null ? null : intent.getStringExtra("content");
        if (!TextUtils.isEmpty(text)) {
            if (ready) {
                read(text);
            } else {
                // Until onInit succeeds only the latest text is kept; a second start before init
                // replaces the first.
                pendingText = text;
            }
        }
        // Not restarted after being killed, so a null intent is unlikely but still guarded.
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        // On failure ready stays false and later texts are only stored, never spoken.
        ready = status == TextToSpeech.SUCCESS;
        if (ready) {
            textToSpeech.setLanguage(Locale.CHINESE);
            if (pendingText != null) {
                read(pendingText);
                pendingText = null;
            }
        }
    }

    private void read(String text) {
        // Marked reading before speak so players pause before audio starts; a refused speak
        // reverts at once and posts state 0.
        setReading(true);
        // QUEUE_FLUSH drops whatever is being spoken, so new text replaces the current read.
        if (textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "voice_read") != TextToSpeech.SUCCESS) {
            setReading(false);
        }
    }

    private void setReading(boolean reading) {
        // Events go out only on a change, so repeated calls don't post duplicates.
        if (isReading == reading) {
            return;
        }
        isReading = reading;
        VoiceReadEvent event = new VoiceReadEvent();
        event.state = reading ? 1 : 0;
        EventBus.getDefault().post(event);
    }

    public void onAudioVoiceAction(EBAudioVoiceActionEntity entity) {
        if (entity.action == ACTION_STOP_READING && isReading) {
            textToSpeech.stop();
            setReading(false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no stop action reaches an engine that has been shut down.
        EventBus.getDefault().unregister(this);
        textToSpeech.shutdown();
        // Players get state 0 even when the service dies mid-read.
        setReading(false);
        super.onDestroy();
    }
}
