/*
 * Both touch hooks are gated by one flag that starts enabled.
 */
package com.drabetro.cloud.askpoliticsaccount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关掉手势翻页的 ViewPager：关掉后只能由代码切页（setCurrentItem）。
 */
public class NoSildeViewpager extends ViewPager {
    private boolean pagingEnabled = true;

    public NoSildeViewpager(Context context) {
        super(context);
    }

    public NoSildeViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off, super is never called because of the short-circuit, so swipes are
        // neither intercepted nor turned into page moves and touches go on to other views.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
