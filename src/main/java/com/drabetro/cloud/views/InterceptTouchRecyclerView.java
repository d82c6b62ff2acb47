/*
 * A RecyclerView that takes every touch event for itself instead of passing it to its item views.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InterceptTouchRecyclerView extends RecyclerView {

    public InterceptTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Always intercept so child views never receive touch events
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting sends the gesture to this view's own onTouchEvent, so list scrolling still
        // works while taps on items are never delivered to them.
        return true;
    }
}
