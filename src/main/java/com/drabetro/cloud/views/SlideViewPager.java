/*
 * A ViewPager in which swipe paging can be switched off for good (scanScroll) or only for the
 * current gesture (intercepted). The per-gesture flag is cleared at every ACTION_DOWN before
 * interception is checked, so a child has to set it again during each gesture it wants to keep.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关掉左右滑动的 ViewPager。里面横向滑动的子控件（横向列表、三级 ViewPager）
 * 用 {@link #setScanScroll(boolean)} 或 {@link #setIntercepted(boolean)} 让它本次不抢手势。
 */
public class SlideViewPager extends ViewPager {
    private boolean scanScroll = true;
    /**
     * Holds only for the current gesture: dispatchTouchEvent clears it on the next down.
     */
    private boolean intercepted;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scanScroll false 时不能左右滑动翻页（代码翻页不受影响）
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    /**
     * @param intercepted true 表示子控件正在处理本次手势，直到下一次按下前不拦截
     */
    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is cleared before super dispatches, so the new gesture can be intercepted
        // again; a value left over from the last gesture would otherwise keep blocking swipes.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            intercepted = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scanScroll || intercepted) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, returning false leaves the event unconsumed, so the pager does not page
        // on touch.
        if (!scanScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
