/*
 * Formats millisecond durations as clock text and converts density-independent pixels to screen
 * pixels for the player's time labels and control sizes.
 */
package com.zt.player;

import android.content.Context;

import java.util.Locale;

public class CTUtils {

    /**
     * 用户已同意在移动网络下播放（当天不再提示）
     */
    public static boolean sameDay;

    /**
     * Truncates to whole seconds and adds hours only when nonzero: 3725000 ms gives 1:02:05, while
     * 125000 ms gives 02:05.
     */
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Adding 0.5 before the cast rounds positive results, so 10 dp at density 2.75 gives 27.5 +
     * 0.5 and becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
