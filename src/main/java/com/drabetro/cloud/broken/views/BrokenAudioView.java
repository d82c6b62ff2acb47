/*
 * A clickable horizontal row with a play/pause label and an mm:ss duration that plays one audio
 * path through a MediaPlayer created on first use. setAudio has to come before the first click,
 * because playAudio hands the stored path to the player; setAudio also registers the view in a
 * shared map keyed by path, so other code can reach it. A click calls pauseAudio while the player
 * is playing and playAudio otherwise. A setup or start error ends in releaseAudio, which drops the
 * player, resets the label and removes the map entry.
 */
package com.drabetro.cloud.broken.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AppData;

import java.io.IOException;

/**
 * 爆料中的一段录音：点击播放或暂停，旁边显示时长。
 * 设置音频后登记在 {@link AppData#getBrokeDetailAudioViewMap()} 中，页面离开时可统一暂停。
 */
public class BrokenAudioView extends LinearLayout implements View.OnClickListener {
    private final TextView playView;
    private final TextView durationView;
    private MediaPlayer mediaPlayer;
    private String path;
    /**
     * True once setDataSource and prepare have succeeded on the current player; releaseAudio
     * resets it, so a new player is set up from scratch.
     */
    private boolean prepared;

    public BrokenAudioView(Context context) {
        this(context, null);
    }

    public BrokenAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
        playView = new TextView(context);
        playView.setText(R.string.broke_audio_play);
        playView.setTextColor(ContextCompat.getColor(context, R.color.color_d0021b));
        addView(playView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        durationView = new TextView(context);
        durationView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        addView(durationView, params);
        setOnClickListener(this);
    }

    /**
     * @param path     本地文件或网络地址
     * @param duration 秒
     */
    public void setAudio(String path, int duration) {
        this.path = path;
        // Seconds split into minutes and seconds, e.g. 125 gives 02:05; minutes are not capped at
        // 59, so 3700 shows 61:40.
        durationView.setText(String.format("%02d:%02d", duration / 60, duration % 60));
        // Keyed by path, so a second view with the same path replaces the first in the map, and
        // releasing either one removes the shared entry.
        AppData.getInstance().getBrokeDetailAudioViewMap().put(path, this);
    }

    @Override
    public void onClick(View v) {
        // Starts playback whenever nothing is playing, whether the player is new, paused or
        // finished.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseAudio();
        } else {
            playAudio();
        }
    }

    private void playAudio() {
        // The completion listener only resets the label and keeps the player prepared, so the next
        // click calls start again on the same player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playView.setText(R.string.broke_audio_play);
                }
            });
        }
        try {
            // Later plays skip setDataSource and prepare, because the player is already prepared;
            // prepare runs synchronously before start.
            if (!prepared) {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                prepared = true;
            }
            mediaPlayer.start();
            playView.setText(R.string.broke_audio_pause);
        } catch (IOException | IllegalStateException e) {
            // On failure the player is released and the view unregistered, so the next click
            // begins with a new player.
            releaseAudio();
        }
    }

    public void pauseAudio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The label is reset even when nothing was playing, so this can be called on any
        // registered view.
        playView.setText(R.string.broke_audio_play);
    }

    /** 停止并释放播放器，从登记中移除 */
    public void releaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        playView.setText(R.string.broke_audio_play);
        AppData.getInstance().getBrokeDetailAudioViewMap().remove(path);
    }
}
