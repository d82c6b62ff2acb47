/*
 * Draws a filled rounded rectangle whose paint carries a shadow layer, and shrinks the shape
 * inward on each side flagged in sides so the blurred shadow still fits inside the bounds.
 * getPadding reports the same per-side space, so a host view keeps its content off the shadow. All
 * settings are fixed at construction, and path and rect are reused on every draw.
 */
package com.drabetro.cloud.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

/**
 * 带阴影的圆角背景。阴影只留在 sides 指定的边（左、上、右、下）。
 */
public class RoundedBackground extends Drawable {
    /**
     * One paint holds both the fill color and the shadow set by setShadowLayer, so drawing the
     * path draws both. Anti-aliasing smooths the curved corners.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int shadowRadius;
    private final int offsetX;
    private final int offsetY;
    /**
     * Stored without copying, so later changes the caller makes to the array show on the next
     * draw. Path.addRoundRect reads eight values from it.
     */
    private final float[] radii;
    /**
     * Read at indexes 0 to 3 as left, top, right, bottom, so it needs at least four entries or
     * getPadding and draw fail.
     */
    private final boolean[] sides;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    /**
     * @param shadowRadius 阴影半径（像素）
     * @param shadowColor  阴影颜色
     * @param offsetX      阴影横向偏移
     * @param offsetY      阴影纵向偏移
     * @param color        背景色
     * @param radii        八个圆角半径（左上、右上、右下、左下各两个）
     * @param sides        左、上、右、下是否留出阴影
     */
    public RoundedBackground(int shadowRadius, int shadowColor, int offsetX, int offsetY, int color, float[] radii,
                             boolean[] sides) {
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.radii = radii;
        this.sides = sides;
        paint.setColor(color);
        paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    }

    /** 四角同一圆角半径 */
    public RoundedBackground(int shadowRadius, int shadowColor, int offsetX, int offsetY, int color, int radius,
                             boolean[] sides) {
        this(shadowRadius, shadowColor, offsetX, offsetY, color, filled(radius), sides);
    }

    /**
     * Gives every corner the same x and y radius; for example, radius 10 yields eight entries of
     * 10f.
     */
    private static float[] filled(int radius) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        return radii;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Each flagged side gets padding equal to shadowRadius, and each unflagged side gets 0.
        padding.set(sides[0] ? shadowRadius : 0, sides[1] ? shadowRadius : 0,
                sides[2] ? shadowRadius : 0, sides[3] ? shadowRadius : 0);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A flagged side moves in by shadowRadius, corrected by the offset so the shifted shadow
        // still lands inside the bounds. Example: width 200, shadowRadius 10, offsetX 4, left and
        // right flagged gives left 0+10-4=6 and right 200-(10+4)=186. The shadow, moved 4 right
        // and blurred 10, then spans 0 to 200.
        rect.set(bounds.left + (sides[0] ? shadowRadius - offsetX : 0),
                bounds.top + (sides[1] ? shadowRadius - offsetY : 0),
                bounds.right - (sides[2] ? shadowRadius + offsetX : 0),
                bounds.bottom - (sides[3] ? shadowRadius + offsetY : 0));
        // Reset first, or each draw would add another rectangle to the shared path.
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the shadow fades to transparent and the rounded corners
        // leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
