/*
 * Toggles FLAG_KEEP_SCREEN_ON on the given activity's window, so the screen stays on only while
 * that window is shown; no system wake lock is taken.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 播放视频时保持屏幕常亮
 */
public class WakeLockManager {
    private final Activity activity;

    public WakeLockManager(Activity activity) {
        this.activity = activity;
    }

    public void acquireWakeLock() {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void releaseWakeLock() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
