/*
 * Image view that clips its drawing to a rounded rectangle with separate left and right corner
 * radii, or to a circle when rectangle mode is off, and can stroke a border along that outline.
 * Each setter stores its value and invalidates. onDraw rebuilds the path from the current size on
 * every draw.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角（或圆形）图片：左右两侧的圆角可分别设置，可画一圈描边（用作选中框）。
 */
public class RoundImageView extends AppCompatImageView {
    private float leftRadius;
    private float rightRadius;
    /**
     * Stroke width is twice the display density, for example 6 pixels at density 3.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawBorder;
    /**
     * True by default, so the corners come from the left and right radii until setRectangle(false)
     * is called.
     */
    private boolean rectangle = true;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
    }

    /** 四角同一半径（像素） */
    public void setRadius(int radius) {
        this.leftRadius = radius;
        this.rightRadius = radius;
        invalidate();
    }

    public void setLeftRadius(float radius) {
        this.leftRadius = radius;
        invalidate();
    }

    public void setRightRadius(float radius) {
        this.rightRadius = radius;
        invalidate();
    }

    /** false 时画成圆形 */
    public void setRectangle(boolean rectangle) {
        this.rectangle = rectangle;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        // A border is drawn only after a colour has been set, and drawing stays on from then on.
        drawBorder = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // In circle mode the radius is half the shorter side: a 100 by 60 view gets 30 on every
        // corner.
        float left = rectangle ? leftRadius : Math.min(getWidth(), getHeight()) / 2f;
        float right = rectangle ? rightRadius : left;
        // The array holds x and y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the left radius rounds both left corners and the right radius rounds
        // both right ones.
        float[] radii = {left, left, right, right, right, right, left, left};
        // With both radii at zero the clip is skipped and the image draws as a plain rectangle.
        if (left > 0 || right > 0) {
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            // Save and restore limit the clip to the image, so the border drawn afterwards is not
            // clipped.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (drawBorder) {
            float half = borderPaint.getStrokeWidth() / 2;
            // Insetting by half the stroke keeps the whole border inside the bounds: a 6-pixel
            // stroke moves each edge in by 3.
            rect.inset(half, half);
            clipPath.reset();
            clipPath.addRoundRect(rect, radii, Path.Direction.CW);
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
