/*
 * Keeps an enclosing SlideViewPager from paging while this list is dragged sideways or is
 * scrolling. Each touch event first tries to re-enable the pager. A move whose horizontal distance
 * from the down point is at least its vertical distance disables it again, and lifting the finger
 * re-enables it. Any scroll state other than idle also disables it.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {
    private float downX;
    private float downY;
    private ViewParent parentView;

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Walks up the parent chain until a SlideViewPager is found and toggles its scrolling
    private void setParentIntercept(boolean intercept) {
        // parentView is a cursor kept across the recursive calls. It is reset to null when the
        // search stops at the pager or an Activity, and it is already null when the chain runs
        // out, so the next call starts again from this view's parent.
        if (parentView == null) parentView = getParent();
        else parentView = parentView.getParent();
        if (parentView == null) return;
        if (parentView instanceof SlideViewPager) {
            ((SlideViewPager) parentView).setScanScroll(!intercept);
            parentView = null;
        } else if (parentView instanceof Activity) {
            parentView = null;
            return;
        } else {
            setParentIntercept(intercept);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        setParentIntercept(false);
        int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = e.getX();
                float currentY = e.getY();
                float differentX = currentX - downX;
                float differentY = currentY - downY;
                float absDifferentX = Math.abs(differentX);
                float absDifferentY = Math.abs(differentY);
                if (absDifferentX >= absDifferentY) {
                    setParentIntercept(true);
                } else {
                    setParentIntercept(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = downY = 0;
                setParentIntercept(false);
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // RecyclerView's idle state is 0, so both dragging and settling keep the pager held.
        setParentIntercept(state != 0);
    }
}
