/*
 * Plays one local video chosen for a submission and lets the user remove it. initData reads the
 * path and list position, initView wires the media controller and both buttons, and afterViewInit
 * starts playback. Delete sends the position back with RESULT_OK; back finishes without setting a
 * result.
 */
package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;

/**
 * 播放选好的本地视频（path）。删除时以 RESULT_OK 返回它在列表中的位置（position），调用方据此移除。
 */
public class NewsBrokeVideoActivity extends BaseActivity {
    private VideoView videoView;
    /**
     * Index of this video in the caller's list; it defaults to 0 when the extra is missing, so a
     * caller that omits it gets 0 back on delete.
     */
    private int position;
    private String path;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_broke_video;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        position = getIntent().getIntExtra("position", 0);
        path = getIntent().getStringExtra("path");
    }

    @Override
    protected void initView() {
        videoView = findView(R.id.broke_video_view);
        videoView.setMediaController(new MediaController(this));
        findView(R.id.broke_video_back).setOnClickListener(this);
        findView(R.id.broke_video_delete).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        // Only delete sets a result; back falls straight through to finish, so the caller sees the
        // default cancelled result.
        if (v.getId() == R.id.broke_video_delete) {
            Intent data = new Intent();
            data.putExtra("position", position);
            setResult(RESULT_OK, data);
        }
        finish();
        AnimationUtil.setActivityAnimation(this, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback while the screen is hidden.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback stops the video and lets go of the player when the screen is destroyed.
        videoView.stopPlayback();
    }
}
