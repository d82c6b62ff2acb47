/*
 * Listens to device orientation angles. When a playing view in auto fullscreen mode is turned
 * sideways, it enters fullscreen. On return to portrait it leaves fullscreen only if the rotation
 * caused it, which the fullScreenByRotation flag tracks so that fullscreen entered by a button is
 * not closed by tilting.
 */
package com.zt.player;

import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 播放时跟随手机方向：横过来进入全屏，转回竖屏时退出由横屏自动进入的全屏
 */
public class OrientationHelper extends OrientationEventListener {
    private final BaseIjkVideoView videoView;
    private boolean orientationEnable = true;
    private boolean fullScreenByRotation;

    public OrientationHelper(BaseIjkVideoView videoView) {
        super(videoView.getContext());
        this.videoView = videoView;
    }

    /**
     * Disabling stops the sensor at once, but re-enabling takes effect only on the next start
     * call.
     */
    public void setOrientationEnable(boolean orientationEnable) {
        this.orientationEnable = orientationEnable;
        if (!orientationEnable) {
            disable();
        }
    }

    void start() {
        if (orientationEnable) {
            enable();
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || !videoView.isPlaying() || !videoView.isAutoFullScreenMode()) {
            return;
        }
        // Angles within 30 degrees of 90 or 270 count as landscape and within 20 degrees of 0
        // count as portrait; angles in between change nothing. An angle of 90 selects reverse
        // landscape and 270 selects normal landscape.
        boolean landscape = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        boolean portrait = orientation < 20 || orientation > 340;
        if (landscape && !videoView.isFullScreen) {
            fullScreenByRotation = true;
            videoView.startWindowFullscreen(true, true, orientation < 180
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (portrait && videoView.isFullScreen && fullScreenByRotation) {
            fullScreenByRotation = false;
            videoView.exitWindowFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
