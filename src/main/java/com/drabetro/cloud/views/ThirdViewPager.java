/*
 * A ViewPager that decides when to take over horizontal drags from its children.
 * onInterceptTouchEvent leaves moves to scrollable children unless the touch is near an edge. It
 * claims the gesture once the finger passes the paging slop mostly sideways, and isDragging then
 * keeps claiming moves until up or cancel. onTouchEvent only tells the enclosing SlideViewPager,
 * found when attached, to intercept.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

public class ThirdViewPager extends ViewPager {
    private int touchSlop;
    private float lastMotionX;
    private float initialMotionX;
    private float lastMotionY;
    private boolean isDragging;
    private int edgeSize;
    private int maxEdgeSize;
    private int activePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;
    private View slideParent;

    public ThirdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

        private boolean isInEdge(float x, float dx) {
        // True when the last x lies within edgeSize of the left edge and the move goes right, or
        // within edgeSize of the right edge and the move goes left.
        return x < edgeSize && dx > 0 || x > getWidth() - edgeSize && dx < 0;
    }

    private View findSlideParent() {
        ViewParent parent = getParent();
        // Walks up the ancestors and gives null when no SlideViewPager encloses this view.
        while (parent instanceof View && !(parent instanceof SlideViewPager)) {
            parent = parent.getParent();
        }
        return parent instanceof SlideViewPager ? (View) parent : null;
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Caps the edge zone at 16dp, for example 48 px at density 3.
        maxEdgeSize = (int) (16 * density);
        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();//获取系统翻页的最小滑动距离
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //重置isDragging
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isDragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        slideParent = findSlideParent();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isDragging = false;
            return super.onInterceptTouchEvent(ev);
        }

        if (action != MotionEvent.ACTION_DOWN && isDragging) {
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = initialMotionX = ev.getX();
                lastMotionY = ev.getY();
                activePointerId = ev.getPointerId(0);//记录按下的手指
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != INVALID_POINTER) {
                    final int pointerIndex = ev.findPointerIndex(activePointerId);
                    final float x = ev.getX(pointerIndex);
                    final float dx = x - lastMotionX;
                    final float xDiff = Math.abs(dx);
                    final float y = ev.getY(pointerIndex);
                    final float yDiff = Math.abs(y - lastMotionY);

                    // When a child can scroll by dx away from the edges, the child keeps the move;
                    // lastMotionX still advances so the next delta stays small.
                    if (dx != 0 && !isInEdge(lastMotionX, dx) && canScroll(this, false, (int) dx, (int) x, (int) y)) {
                        lastMotionX = x;
                        return false;
                    }

                    // Claims the drag once horizontal travel exceeds the slop and is more than
                    // twice the vertical travel: 30 px across and 10 px down qualify with a 24 px
                    // slop.
                    if (xDiff > touchSlop && xDiff * 0.5f > yDiff) {
                        isDragging = true;
                        // Treats the drag as starting one slop from the first touch in its
                        // direction.
                        lastMotionX = dx > 0 ? initialMotionX + touchSlop : initialMotionX - touchSlop;

                        return true;
                    }
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        // The measured width is set first so edgeSize can use it: a 1080 px pager at density 3
        // gets min(108, 48) = 48 px.
        edgeSize = Math.min(getMeasuredWidth() / 10, maxEdgeSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slideParent instanceof SlideViewPager) {
            ((SlideViewPager) slideParent).setIntercepted(true);
        }
        // Returns false after flagging the parent, so this method consumes no touch event.
        return false;
    }
}
