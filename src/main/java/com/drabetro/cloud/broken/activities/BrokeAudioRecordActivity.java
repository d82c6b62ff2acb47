/*
 * The record button toggles between startRecord and stopRecord, and a one-second timer shows
 * elapsed time and stops the recorder itself at MAX_SECONDS. The fields recording, startTime,
 * duration, audioFile and recorder are shared by the timer, the buttons and the lifecycle
 * callbacks. Only one take exists at a time: starting again, re-recording or destroying the screen
 * deletes the current file. returnAudio hands the file over and then clears audioFile, so
 * onDestroy does not delete a file that has already been returned.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 录一段音（MediaRecorder，AAC，至多 60 秒），可重录，完成后交回：
 * 以 startActivityForResult 打开时结果为 "path"（文件）和 "duration"（秒）；
 * 网页发起录音时（{@link ActivityUtils#getAudioCallbackHandler()}）发给网页的 Handler
 * （what 203，obj 为文件，arg1 为秒数），由网页桥接上传。
 */
public class BrokeAudioRecordActivity extends BaseActivity {
    private static final int MAX_SECONDS = 60;
    /** 网页桥接上传录音的消息 */
    private static final int MSG_UPLOAD_AUDIO = 203;

    private TextView timeView;
    private TextView stateView;
    private TextView recordButton;
    private TextView againButton;
    private TextView doneButton;

    private MediaRecorder recorder;
    private File audioFile;
    private boolean recording;
    private long startTime;
    private int duration;

    /**
     * Created while the activity is constructed on the main thread, so ticks run on the UI thread
     * and may touch the views.
     */
    private final Handler timerHandler = new Handler();
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is always measured from startTime, so late ticks do not add up. For
            // example, a start at 10000 ms and a tick at 70020 ms give 60 seconds, and recording
            // stops.
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            showTime(seconds);
            if (seconds >= MAX_SECONDS) {
                stopRecord();
            } else {
                timerHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_broke_audio_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.audio_record_title);
        timeView = findView(R.id.audio_record_time);
        stateView = findView(R.id.audio_record_state);
        recordButton = findView(R.id.audio_record_button);
        againButton = findView(R.id.audio_record_again);
        doneButton = findView(R.id.audio_record_done);
        recordButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void noPermission(List<String> noPerms) {
                // An empty list of missing permissions means the permission was granted, so
                // recording starts right away.
                if (noPerms.isEmpty()) {
                    startRecord();
                } else {
                    showToast(R.string.audio_record_no_permission);
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.audio_record_button) {
            if (recording) {
                stopRecord();
            } else if (checkPerms(new String[]{RECORD_PERM})) {
                startRecord();
            }
        } else if (id == R.id.audio_record_again) {
            // Re-record deletes the file and resets duration; hiding Done means a deleted file can
            // never be returned.
            deleteAudio();
            showTime(0);
            stateView.setText(R.string.audio_record_tip);
            againButton.setVisibility(View.INVISIBLE);
            doneButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.audio_record_done) {
            returnAudio();
        }
    }

    private void startRecord() {
        // Drops any earlier take first, so only one file exists at a time.
        deleteAudio();
        // Uses the external cache when there is one, otherwise internal cache. mkdirs() returns
        // false when the folder already exists, which is harmless here.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "audio");
        dir.mkdirs();
        // The millisecond timestamp gives each take a new name.
        audioFile = new File(dir, "record_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order (source, format, encoder, output file, prepare,
            // start); a wrong order throws IllegalStateException, which the catch below handles.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(audioFile.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and recording stays false, so the button still
            // offers to start.
            recorder.release();
            recorder = null;
            showToast(R.string.audio_record_failed);
            return;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        showTime(0);
        stateView.setText(R.string.audio_record_recording);
        recordButton.setText(R.string.audio_record_stop);
        againButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
        // showTime(0) shows 00:00 at once, and the first tick comes one second later.
        timerHandler.postDelayed(timerRunnable, 1000);
    }

    private void stopRecord() {
        // The pending tick is removed first, so the timer cannot call stopRecord again on a
        // released recorder.
        timerHandler.removeCallbacks(timerRunnable);
        recording = false;
        // Whole seconds, truncated: a 1.9 second take has duration 1.
        duration = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            // stop() throws RuntimeException when no valid audio was captured; duration 0 then
            // marks the take as too short.
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时没有数据
            duration = 0;
        }
        recorder.release();
        recorder = null;
        recordButton.setText(R.string.audio_record_start);
        againButton.setVisibility(View.VISIBLE);
        // Under one second, Done stays hidden and only re-record or a new start is offered; the
        // file stays until then or until the screen is destroyed.
        if (duration < 1) {
            stateView.setText(R.string.audio_record_too_short);
            return;
        }
        showTime(duration);
        stateView.setText(R.string.audio_record_finished);
        doneButton.setVisibility(View.VISIBLE);
    }

    private void returnAudio() {
        // getCallingActivity() is non-null only when the screen was started for a result, so that
        // path wins over the web page's Handler.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("path", audioFile.getPath());
            data.putExtra("duration", duration);
            setResult(RESULT_OK, data);
        } else if (ActivityUtils.getAudioCallbackHandler() != null) {
            Handler handler = ActivityUtils.getAudioCallbackHandler();
            Message message = handler.obtainMessage(MSG_UPLOAD_AUDIO);
            message.obj = audioFile.getPath();
            message.arg1 = duration;
            handler.sendMessage(message);
            // The Handler is cleared after one use, so a later recording does not go to a page
            // that is no longer there.
            ActivityUtils.setAudioCallbackHandler(null);
        }
        // Clearing audioFile before finish() stops deleteAudio in onDestroy from removing the file
        // that was just handed over.
        audioFile = null;
        finish();
        AnimationUtil.setActivityAnimation(this, 1);
    }

    private void deleteAudio() {
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
        duration = 0;
    }

    private void showTime(int seconds) {
        // Minutes and seconds, zero-padded: 75 seconds shows as "01:15".
        timeView.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen ends the take and keeps what was recorded, so the user can come back
        // and send or redo it.
        if (recording) {
            stopRecord();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // deleteAudio removes any take that was not returned through returnAudio.
        timerHandler.removeCallbacks(timerRunnable);
        deleteAudio();
    }
}
