/*
 * A countdown label driven by a Runnable posted to the view every 1000 ms. setTimes stops any
 * countdown and shows the new value, startCountDown begins ticking, and detaching from the window
 * cancels it. The running flag stops a second runnable from being posted.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时文字：剩余时间显示为“天 时:分:秒”，每秒减一，到 0 停止。
 */
public class TimeTextView extends AppCompatTextView {
    private long remainMillis;
    private boolean running;

    /**
     * Each tick subtracts a whole second. Starting at 2500 ms the label shows 00:00:02, then
     * 00:00:01, then 00:00:00 at 500 ms while still running; the next tick clamps to 0 and stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainMillis -= 1000;
            if (remainMillis <= 0) {
                remainMillis = 0;
                running = false;
            }
            showTime();
            if (running) {
                postDelayed(this, 1000);
            }
        }
    };

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 剩余毫秒数 */
    public void setTimes(long millis) {
        // Cancels the pending tick so a new value never runs alongside an old chain.
        // startCountDown must then be called again.
        removeCallbacks(tick);
        running = false;
        remainMillis = Math.max(0, millis);
        showTime();
    }

    public void startCountDown() {
        // Keeps a second chain from starting while one is running, and never starts from zero.
        if (running || remainMillis <= 0) {
            return;
        }
        running = true;
        postDelayed(tick, 1000);
    }

    private void showTime() {
        // Example: 90061000 ms gives 90061 s, which is 1 day, 1 hour, 1 minute, 1 second, shown as
        // "1天 01:01:01". Below one day the day prefix is left out.
        long seconds = remainMillis / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, secs);
        setText(days > 0 ? days + "天 " + time : time);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so it stops posting itself. Reattaching does not resume;
        // startCountDown has to be called again.
        removeCallbacks(tick);
        running = false;
        super.onDetachedFromWindow();
    }
}
