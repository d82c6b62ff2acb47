/*
 * Draws a horizontal bar split into a filled part and a remaining part, and can animate the fill
 * from 0 to 100 over a given time. start creates a Timer whose ProgressTimerTask fires every 100
 * ms and posts advanceProgress to the UI thread, which raises progress and invalidates the view.
 * onDraw then rebuilds both rectangles from the current progress. stop and each new start cancel
 * the running timer first, so one animation runs at a time.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cj.yun.chibi.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SlidePointProgressBar extends View {
    private Paint paint;
    private RectF progressRect;
    private RectF remainRect;
    /**
     * Percentage of the width that is filled, read by updateRects on each draw.
     */
    private float progress = 0.0f;
    private int progressColor;
    private int remainColor;
    private Timer timer;
    private ProgressTimerTask progressTask;
    /**
     * Default colours; setIsClockwise decides which one fills the progress side.
     */
    private int selectedColor = getResources().getColor(R.color.color_fefefe);
    private int unSelectedColor = getResources().getColor(R.color.color_33fefefe);

    public SlidePointProgressBar(Context context) {
        this(context, null);
    }

    public SlidePointProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SlidePointProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        progressRect = new RectF();
        remainRect = new RectF();
        remainColor = unSelectedColor;
        progressColor = selectedColor;
    }

    /**
     * Both null checks let this run before any start has created a timer or task.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    private void updateRects() {
        int width = getWidth();
        int height = getHeight();

        progressRect.top = 0;
        progressRect.bottom = height;
        progressRect.left = 0;
        // The filled part is progress percent of the width: width 300 and progress 40 give right =
        // 120, and the remaining rectangle starts at that point.
        progressRect.right = width * (progress / 100.0f);

        remainRect.top = 0;
        remainRect.bottom = height;
        remainRect.left = progressRect.right;
        remainRect.right = width;
    }

    private void advanceProgress(final float duration) {
        post(new Runnable() {
            @Override
            public void run() {
                // Each 100 ms tick adds 10000 / duration, so duration is in milliseconds: 5000
                // gives 2 per tick and reaches 100 after 50 ticks, which is 5 seconds.
                progress += 10 * 1000 / duration;
                if (progress >= 100) {
                    setProgress(100);
                    cancelTimer();
                }
                setProgress(progress);
            }
        });
    }

    /**
     * 停止
     */
    public void stop() {
        cancelTimer();
    }

    public void start(final float duration) {
        cancelTimer();
        setProgress(0.0f);
        progress = 0.0f;
        // A fresh Timer and task are built on every start because a cancelled java.util.Timer
        // cannot schedule again.
        progressTask = new ProgressTimerTask(this, duration);
        timer = new Timer();
        // The first tick runs immediately, then one every 100 ms on the Timer's background thread.
        timer.schedule(progressTask, 0, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateRects();

        paint.setColor(progressColor);
        canvas.drawRect(progressRect, paint);

        paint.setColor(remainColor);
        canvas.drawRect(remainRect, paint);
    }

    /**
     * Clockwise puts the selected colour on the filled side; otherwise the colours swap so the
     * remaining side is highlighted.
     */
    public void setIsClockwise(boolean isClockwise) {
        if (isClockwise) {
            remainColor = unSelectedColor;
            progressColor = selectedColor;
            return;
        }
        remainColor = selectedColor;
        progressColor = unSelectedColor;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    //select color
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        progressColor = selectedColor;
        invalidate();
    }

    //unselected color
    public void setUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
        remainColor = unSelectedColor;
        invalidate();
    }

    /**
     * Holds the bar only weakly so a pending timer does not keep the view alive; ticks after the
     * view is collected do nothing.
     */
    static class ProgressTimerTask extends TimerTask {
        WeakReference<SlidePointProgressBar> barRef;
        float duration;

        ProgressTimerTask(SlidePointProgressBar bar, float duration) {
            this.barRef = new WeakReference<>(bar);
            this.duration = duration;
        }

        @Override
        public void run() {
            final SlidePointProgressBar bar = barRef.get();
            if (bar != null) {
                bar.advanceProgress(duration);
            }
        }
    }
}
