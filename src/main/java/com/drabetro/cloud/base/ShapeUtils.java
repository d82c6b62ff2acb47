/*
 * Builds GradientDrawable backgrounds in code: solid or gradient rounded rectangles, with optional
 * per-corner radii, a stroke or a fixed size, and ovals. Each method returns a new drawable, and
 * the int-radius overloads only convert to float and delegate.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成背景：圆角矩形、渐变、描边、圆形
 */
public class ShapeUtils {

    /**
     * 纯色圆角矩形
     */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // radius is in pixels and applies to all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(int radius, int color) {
        // The cast picks the float overload; without it the call would resolve back to this method
        // and recurse forever. The other int overloads do the same.
        return createRectangleGradientDrawable((float) radius, color);
    }

    /**
     * 四个角分别设置圆角的纯色矩形，radii 依次为左上、右上、右下、左下各两个值
     */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // radii needs eight values, an x and a y radius for each corner; CardNewsItemUtils passes
        // the top radius four times, then the bottom radius four times.
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 渐变色圆角矩形
     */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int[] colors, GradientDrawable.Orientation orientation) {
        // The colors are spread evenly along the orientation, and no solid color is set, so the
        // gradient fills the shape.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawable(int radius, int[] colors, GradientDrawable.Orientation orientation) {
        return createRectangleGradientDrawable((float) radius, colors, orientation);
    }

    /**
     * 指定大小的渐变色圆角矩形（从左到右）
     */
    public static GradientDrawable createRectangleGradientDrawable(float radius, int width, int height, int[] colors) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, colors, GradientDrawable.Orientation.LEFT_RIGHT);
        // setSize sets the intrinsic size, which matters wherever the drawable is not sized by a
        // view's bounds.
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * 带描边的圆角矩形
     *
     * @param strokeColor 描边颜色
     * @param fillColor   填充颜色
     * @param strokeWidth 描边宽度
     */
    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int strokeColor, int fillColor, int strokeWidth) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        // strokeWidth is in pixels, and the stroke is added on top of the solid fill set above.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawableWithBorder(int radius, int strokeColor, int fillColor, int strokeWidth) {
        return createRectangleGradientDrawableWithBorder((float) radius, strokeColor, fillColor, strokeWidth);
    }

    /**
     * 指定大小的渐变色圆形（宽高不同时为椭圆）
     */
    public static GradientDrawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        // With equal width and height the oval is a circle; for example, 40 by 20 gives an ellipse
        // twice as wide as it is tall.
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(width, height);
        return drawable;
    }
}
