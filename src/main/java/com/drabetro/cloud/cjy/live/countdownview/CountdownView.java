/*
 * A TextView that renders the remaining time and refreshes it from a CountDownTimer once a second.
 * start cancels any running timer before creating a new one, so a single countdown drives the
 * text; detaching from the window cancels it too. When the timer finishes, the text shows zero and
 * the listener, if one is set, is called.
 */
package com.drabetro.cloud.cjy.live.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to the start of a live show: shows the time left as "d天 HH:mm:ss" (the days only while there are
 * some), ticking each second, and tells its listener when the time is up.
 */
public class CountdownView extends TextView {
    private CountDownTimer timer;
    private OnCountdownEndListener onCountdownEndListener;

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down {@code millisecond} from now. */
    public void start(long millisecond) {
        stop();
        showTime(millisecond);
        // A zero or negative duration shows 00:00:00 and returns; no timer runs and the end
        // listener is not called.
        if (millisecond <= 0) {
            return;
        }
        timer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                // Cleared so that a later stop has nothing to cancel.
                timer = null;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    private void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void showTime(long millis) {
        // Example: 90061000 ms is 90061 s, which is 1 day plus 3661 s, shown as "1天 01:01:01".
        // Negative input is clamped to 0, and leftover milliseconds are dropped.
        long seconds = Math.max(0, millis) / 1000;
        long days = seconds / (24 * 3600);
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % (24 * 3600) / 3600, seconds % 3600 / 60,
                seconds % 60);
        setText(days > 0 ? days + "天 " + time : time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the view leaves the window it stops updating, and only a new start call resumes the
        // countdown.
        stop();
    }
}
