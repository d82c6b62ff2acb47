/*
 * Plays one video from the "url" extra, with the "title" extra above it, and starts as soon as the
 * views are ready. The hardware back key first leaves full screen. The player pauses with the
 * screen and is released when the screen is destroyed.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.BaseActivity;
import com.zt.player.StandardIjkVideoView;

/**
 * 单独播放一段视频（直播间里的视频消息、微博视频、问政的视频附件）："url" 视频地址，"title" 标题。
 * 打开即播放，可全屏；返回键在全屏时退出全屏。
 */
public class LiveVideoPalyActivity extends BaseActivity {
    private StandardIjkVideoView videoView;
    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_video_play;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        videoView = findView(R.id.live_video_player);
        TextView titleView = findView(R.id.live_video_title);
        titleView.setText(title);
        findView(R.id.live_video_back).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        videoView.setVideoPath(url);
        // Playback starts through the player's start-button handler right after the path is set.
        videoView.handleStartBtnClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_video_back) {
            finishActi(this, 1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only leaves full screen while the player is in it; otherwise the screen closes
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && videoView.isFullScreen()) {
            videoView.handleFullScreenBtnClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release(true);
    }
}
