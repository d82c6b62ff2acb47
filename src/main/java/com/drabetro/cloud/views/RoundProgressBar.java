/*
 * Circular countdown control: a filled disc, a ring arc that grows clockwise from the top as
 * progress rises, and centred text. The setters store max, progress and text and then invalidate.
 * onDraw works out all the geometry from the current size, so any value can change at any time.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度（开屏广告的跳过按钮）：半透明圆底、沿圆周走的进度环、中间的文字（“跳过”或剩余秒数）。
 */
public class RoundProgressBar extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Never below 1, so the sweep division cannot divide by zero.
     */
    private int max = 100;
    private int progress;
    private String text = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        bgPaint.setColor(0x66000000);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * Passes the value straight to setVisibility.
     */
    public void setVisiable(int visibility) {
        setVisibility(visibility);
    }

    public void setMax(int max) {
        // Zero or negative values become 1.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        // Null becomes an empty string, so drawText always receives a string.
        this.text = text == null ? "" : text;
        invalidate();
    }

    /** 显示剩余秒数 */
    public void setText(int seconds) {
        setText(String.valueOf(seconds));
    }

    public void setProgressAndText(int progress, String text) {
        // No separate invalidate is needed here, because setText redraws.
        this.progress = progress;
        setText(text);
    }

    /** 文字大小（像素） */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The disc uses the shorter side, so a non-square view still draws a circle centred in it.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, size / 2f, bgPaint);
        // The arc's oval is inset by a full stroke width from the disc edge, which keeps the ring
        // inside the disc.
        oval.set(cx - size / 2f + stroke, cy - size / 2f + stroke, cx + size / 2f - stroke, cy + size / 2f - stroke);
        // The sweep is 360 times progress over max, starting at -90 degrees (the top): progress 30
        // of 100 draws 108 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent from the centre moves
        // the baseline down and centres the text vertically.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
