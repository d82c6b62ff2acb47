/*
 * A ViewPager that keeps its parent from taking its touches, pages forward on a timer, and turns a
 * single tap into a callback carrying the item index set by the owner. The timer is one posted
 * runnable: a touch down pauses it, lifting or cancelling reposts it while auto scrolling is on,
 * and detaching removes it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.listener.SingleTouchListener;

/**
 * 嵌在可滑动父容器里的幻灯片 ViewPager：滑动时父容器不抢手势，按间隔自动翻页，单击回调当前条目。
 * 页数比条目多 2 时（首尾各一页衔接），由外面在翻到衔接页时跳回。
 */
public class ChildViewPager extends ViewPager {
    private SingleTouchListener singleTouchListener;
    private final GestureDetector gestureDetector;
    /**
     * Reported by single taps; the owner must keep it in step with the shown page.
     */
    private int currentIt;
    private int topNum;
    private long autoScrollTime;
    private boolean autoScrolling;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps, e.g. with 5 pages, page 4 goes to 0; with one page it
            // only reschedules.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            if (autoScrolling) {
                postDelayed(this, autoScrollTime);
            }
        }
    };

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTouchListener != null) {
                    singleTouchListener.onSingleTouch(currentIt);
                }
                return true;
            }
        });
    }

    /** 当前显示的条目下标（单击回调用） */
    public void setCurrentIt(int currentIt) {
        this.currentIt = currentIt;
    }

    /** 条目数 */
    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public void setAutoScrollTime(long time) {
        this.autoScrollTime = time;
    }

    public void startAutoScroll() {
        // Needs a positive interval and more than one item, so setAutoScrollTime and setTopNum
        // must come first.
        if (autoScrollTime <= 0 || topNum <= 1) {
            return;
        }
        // Removing first keeps repeated starts from queueing a second runnable.
        removeCallbacks(autoScroll);
        autoScrolling = true;
        postDelayed(autoScroll, autoScrollTime);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(autoScroll);
    }

    public void setOnSingleTouchListener(SingleTouchListener listener) {
        this.singleTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Asked on every down so the parent does not treat a horizontal drag as its own
            // scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
            removeCallbacks(autoScroll);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (autoScrolling) {
                postDelayed(autoScroll, autoScrollTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event but never consumes it, so paging still works.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops the pending runnable but leaves autoScrolling set.
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }
}
