/*
 * Replaces only the alpha channel of a packed ARGB color, keeping its red, green and blue, with
 * either a 0-255 alpha or a 0-1 fraction.
 */
package com.drabetro.cloud.utils;

import android.graphics.Color;

public class ColorUtils {

    /**
     * 以 0-255 的透明度替换颜色的 alpha。
     */
    public static int withAlpha(int alpha, int color) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 以 0-1 的比例替换颜色的 alpha。
     */
    public static int withAlpha(int color, float alpha) {
        return withAlpha(Math.round(alpha * 255), color);
    }
}
