package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.media.AudioManager;

/** Holds the audio focus for the app's player: asks for it when made, tracks whether it still has it. */
public class AudioManagerProxy implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private boolean hasFocus;

    public AudioManagerProxy(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Focus is asked for as soon as the proxy is made.
        requestFocus();
    }

    private void requestFocus() {
        hasFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /** Whether the player may play: the focus released when the last audio stopped is asked for again. */
    public boolean isHasFocus() {
        // A lost focus is asked for again on every check, so this call can take focus back from
        // another app.
        if (!hasFocus) {
            requestFocus();
        }
        return hasFocus;
    }

    public void releaseAudioFocus() {
        audioManager.abandonAudioFocus(this);
        hasFocus = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Any loss, even a transient or ducking one, counts as no focus. Only a full
        // AUDIOFOCUS_GAIN restores it.
        hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
    }
}
