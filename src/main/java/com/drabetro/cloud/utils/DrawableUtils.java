/*
 * Changes the fill color or the stroke of a GradientDrawable in place, and does nothing when the
 * drawable is null.
 */
package com.drabetro.cloud.utils;

import android.graphics.drawable.GradientDrawable;

/**
 * 改 shape 背景的填充色和描边。
 */
public class DrawableUtils {

    public static void setSolidColor(GradientDrawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        // mutate() gives this drawable its own state before the change, so other drawables loaded
        // from the same resource keep their original color.
        drawable.mutate();
        drawable.setColor(color);
    }

    public static void setStroke(GradientDrawable drawable, int width, int color) {
        if (drawable == null) {
            return;
        }
        drawable.mutate();
        drawable.setStroke(width, color);
    }
}
