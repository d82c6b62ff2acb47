/*
 * Shows one recording as a play/pause glyph and a duration, driving a MediaPlayer handed in
 * through setup. The player is prepared lazily on the first tap, and after that the prepared flag
 * picks between pause and resume. A recording not yet transcoded shows only a notice and never
 * becomes clickable.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.io.IOException;

/**
 * 问政详情里的一段录音：播放/暂停按钮和时长。转码未完成的只显示提示。
 */
public class AudioPlayerView extends LinearLayout {
    private final boolean ready;
    private final TextView playView;
    private MediaPlayer mediaPlayer;
    private String url;
    /**
     * Set only once async preparation finishes; until then each tap tries to load the source.
     */
    private boolean prepared;

    /**
     * @param ready    转码是否完成
     * @param index    第几段录音
     * @param playtime 时长（秒）
     */
    public AudioPlayerView(Context context, boolean ready, int index, int playtime) {
        super(context);
        this.ready = ready;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        playView = new TextView(context);
        playView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        playView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        addView(playView);
        TextView timeView = new TextView(context);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        timeView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        timeView.setPadding(padding, 0, 0, 0);
        addView(timeView);
        if (ready) {
            playView.setText("\u25B6");
            // Minutes and seconds without zero padding: 125 seconds shows as 2'5".
            timeView.setText(playtime / 60 + "'" + playtime % 60 + "\"");
        } else {
            playView.setText(R.string.consult_audio_transcoding);
        }
    }

    /**
     * The player and URL are stored even when not ready, but no listeners are attached then, so
     * taps do nothing.
     */
    public void setup(MediaPlayer player, String audioUrl) {
        this.mediaPlayer = player;
        this.url = audioUrl;
        if (!ready) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the icon resets; prepared stays true, so the next tap takes the resume
                // branch.
                playView.setText("\u25B6");
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Three cases: prepared and playing pauses, prepared and idle resumes, and otherwise the
     * source is set and prepared asynchronously, with playback starting in the prepared callback.
     */
    private void toggle() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playView.setText("\u25B6");
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            playView.setText("\u275A\u275A");
            return;
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                    playView.setText("\u275A\u275A");
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // On failure prepared stays false, so a later tap goes through the load path again.
            ToastUtils.show(getContext(), getContext().getString(R.string.consult_audio_failed));
        }
    }
}
