/*
 * Lets a horizontally scrolling list inside a scrolling parent keep horizontal drags it can still
 * follow, and hands the gesture back to the parent otherwise.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalChildRecyclerView extends RecyclerView {
    private float startX;
    private float startY;

    public HorizontalChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalChildRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                startY = y;
                // Each gesture starts with the parent allowed to intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = x - startX;
                float dy = y - startY;
                // Only mostly horizontal moves, measured from the down point, are judged. A
                // rightward drag needs room to scroll toward the start and a leftward one needs
                // room toward the end; otherwise the parent may take over. Vertical moves keep the
                // last setting.
                if (Math.abs(dX) > Math.abs(dy)) {
                    if (dX > 0 && canScrollHorizontally(-1)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (dX < 0 && canScrollHorizontally(1)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
