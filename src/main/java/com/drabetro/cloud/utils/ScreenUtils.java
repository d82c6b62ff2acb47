/*
 * Caches the display's pixel width and height in static fields shared by the whole process. The
 * getters read the metrics lazily the first time a field is still 0. Calling init again overwrites
 * both values with the current metrics.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）。
 */
public class ScreenUtils {
    /**
     * A value of 0 means not read yet, which triggers init in the matching getter.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * 记下当前屏幕尺寸，横竖屏切换后可再调用一次刷新。
     */
    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            init(context);
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            init(context);
        }
        return screenHeight;
    }
}
