/*
 * A VideoView with a play/pause toggle and a teardown that stops playback and, on request, hides
 * the view.
 */
package com.drabetro.cloud.cjy.view;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

/**
 * 开屏视频广告的播放视图：播放已缓存到本地的广告视频文件
 */
public class SplashVideoView extends VideoView {

    public SplashVideoView(Context context) {
        super(context);
    }

    /**
     * 播放；正在播放时暂停
     */
    public void handleStartBtnClick() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * 停止播放并释放播放器
     *
     * @param allowClearSurface 是否同时移除画面
     */
    public void onDestroy(boolean allowClearSurface) {
        stopPlayback();
        if (allowClearSurface) {
            // GONE also removes the view from layout; with false it keeps its current visibility.
            setVisibility(View.GONE);
        }
    }
}
