/*
 * Scrolls a single line of text horizontally on a timer when it is wider than the screen minus
 * 60dp. startScroll measures the current text, resets the offset and posts the first tick after
 * one second; after that, run reposts itself until the text fits, paused is set, or the view is
 * detached.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drabetro.cloud.utils.ScreenUtils;
import com.zt.player.R;

public class CustomMarqueeTextView extends TextView implements Runnable {
    public int offset;
    private boolean paused;
    private int textWidth;
    private String text;

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a snapshot of the text and its width, so it must be called after setText; later text
     * changes are not measured.
     */
    public void startScroll() {// 开始滚动
        new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
                // A drag adds its distance to the same offset the timer uses, so timed scrolling
                // continues from the dragged position.
                scrollTo(offset += (int) distanceX, 0);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        paused = false;
        text = getText().toString();
        offset = 0;
        textWidth = (int) Math.abs(getPaint().measureText(text));
        this.postDelayed(this, 1000);
    }

    @Override
    public void run() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext()) - getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_60DP);
        // Text that fits in the available width never scrolls, and the loop ends here.
        if (textWidth <= screenWidth) {
            removeCallbacks(this);
            return;
        }
        // While paused is true, nothing is reposted, so the loop stops rather than waiting.
        if (!paused) {
            offset = offset + 3;
            scrollTo(offset, 0);
            // Example: textWidth 1000 and available width 700. The offset grows 3px every 30ms
            // until it reaches 303 after 101 ticks. It then rests at that end position for 3s, and
            // the next tick adds 3 to -3, so scrollTo(0) jumps back to the start.
            if (offset > textWidth - screenWidth) {
                offset = -3;
                postDelayed(this, 3000);
            } else {
                postDelayed(this, 30);
            }
        }
    }
}
