/*
 * Draws three dots whose radii pulse in turn, driven by a repeating 900 ms animator that feeds a
 * phase from 0 to 1 into onDraw. The animator runs only while the view is attached and visible;
 * attach, visibility change, detach and clearAnimation each start or stop it.
 */
package com.drabetro.cloud.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 三个依次放大缩小的圆点（AI 回答生成中）。显示时转动，隐藏或 clearAnimation 后停止。
 */
public class CircleLoadingView extends View {
    private static final int DOT_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Fraction of the current cycle, from 0 to 1.
     */
    private float phase;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = width / (float) DOT_COUNT;
        // Each dot gets a third of the width; the largest radius is 70% of half the smaller of
        // cell and height, e.g. width 90 and height 20 give 7px.
        float maxRadius = Math.min(cell, height) / 2f * 0.7f;
        float cy = getPaddingTop() + height / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // Offsets each dot by a third of a cycle and scales it between half and full radius:
            // at phase 0 the dots scale to 0.5, 0.93 and 0.93.
            float local = (phase + (DOT_COUNT - i) / (float) DOT_COUNT) % 1f;
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * local));
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
    }

    private void start() {
        // Start is idempotent; a running animator is kept.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visible but detached does not start; any non-visible state stops.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            start();
        } else {
            stop();
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // Stops the animator as well, so clearAnimation halts the dots.
        stop();
    }
}
