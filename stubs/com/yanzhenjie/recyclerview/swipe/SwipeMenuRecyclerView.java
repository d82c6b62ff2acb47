// Stand-in for yanzhenjie's SwipeRecyclerView 1.x swipe-menu API (com.yanzhenjie:recyclerview-swipe), which is built on
// android.support and cannot run with androidx. A horizontal swipe on an item slides it aside and shows the buttons the
// SwipeMenuCreator gave for its view type (right menu on a swipe to the left, left menu on a swipe to the right); a tap on
// a button calls the SwipeMenuItemClickListener. The adapter is not wrapped: the menu is drawn beside the moved item.
package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tracks one swiped item at a time. Once a move passes the touch slop and is more horizontal than
 * vertical, dispatchTouchEvent asks the creator for the item's menus through openMenus. It then
 * sends ACTION_CANCEL to the list's own handling and shifts the item with setTranslationX, clamped
 * between minus the right menu's width and the left menu's width. The menus are LinearLayouts
 * measured and laid out apart and never added as children. dispatchDraw paints the shown one at
 * menuLeft, and menuIndexAt maps taps through that same position. While a menu is open, the next
 * touch belongs to it: a tap on a button calls the listener, a drag on the item moves it, and a
 * touch elsewhere closes it. On release, settle opens the menu fully when it is more than half out
 * (200 px wide, dragged to -120, goes to -200) and otherwise animates it to 0. closeNow then
 * clears the shared state, as it also does on adapter changes, vertical scrolls and detaching the
 * item.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private final int touchSlop;

    // the item that is swiped or open, its menus (null when empty) and how far it has moved (<0: right menu shows)
    private View swipeView;
    private LinearLayout leftMenuView;
    private LinearLayout rightMenuView;
    private float offset;
    private ValueAnimator animator;

    // the current gesture
    private boolean ownGesture;
    private boolean dragging;
    private boolean closeOnUp;
    private View trackView;
    private int menuTap;
    private float downX;
    private float downY;
    private float startOffset;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            closeNow();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            closeNow();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            closeNow();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            closeNow();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            closeNow();
        }
    };

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        closeNow();
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                closeOnUp = false;
                trackView = null;
                downX = x;
                downY = y;
                if (swipeView != null) {
                    // a menu is open: this gesture only works the menu
                    ownGesture = true;
                    menuTap = menuIndexAt(x, y);
                    if (menuTap < 0) {
                        if (findChildViewUnder(x, y) == swipeView) {
                            trackView = swipeView;
                            startOffset = offset;
                            closeOnUp = true;
                        } else {
                            smoothMoveTo(0);
                        }
                    }
                    return true;
                }
                ownGesture = false;
                menuTap = -1;
                trackView = findChildViewUnder(x, y);
                startOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                if (!dragging && trackView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    if (trackView == swipeView || openMenus(trackView, dx)) {
                        dragging = true;
                        closeOnUp = false;
                        if (animator != null) {
                            animator.cancel();
                        }
                        getParent().requestDisallowInterceptTouchEvent(true);
                        if (!ownGesture) {
                            MotionEvent cancel = MotionEvent.obtain(e);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            ownGesture = true;
                        }
                    } else {
                        trackView = null;
                    }
                }
                if (dragging) {
                    float max = leftMenuView == null ? 0 : leftMenuView.getWidth();
                    float min = rightMenuView == null ? 0 : -rightMenuView.getWidth();
                    moveTo(Math.max(min, Math.min(max, startOffset + dx)));
                }
                if (ownGesture) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!ownGesture) {
                    break;
                }
                ownGesture = false;
                boolean tap = e.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop;
                if (dragging) {
                    dragging = false;
                    settle();
                } else if (tap && menuTap >= 0) {
                    clickMenu(menuTap);
                } else if (closeOnUp) {
                    smoothMoveTo(0);
                }
                return true;
        }
        return super.dispatchTouchEvent(e);
    }

    /** asks the creator for the item's menus; false when it has none on the side the swipe reveals */
    private boolean openMenus(View view, float dx) {
        int position = getChildAdapterPosition(view);
        if (menuCreator == null || position == NO_POSITION) {
            return false;
        }
        SwipeMenu leftMenu = new SwipeMenu();
        SwipeMenu rightMenu = new SwipeMenu();
        menuCreator.onCreateMenu(leftMenu, rightMenu, getAdapter().getItemViewType(position));
        leftMenuView = makeMenuView(leftMenu, view.getHeight());
        rightMenuView = makeMenuView(rightMenu, view.getHeight());
        if ((dx < 0 ? rightMenuView : leftMenuView) == null) {
            return false;
        }
        swipeView = view;
        offset = 0;
        return true;
    }

    private LinearLayout makeMenuView(SwipeMenu menu, int height) {
        if (menu.getMenuItems().isEmpty()) {
            return null;
        }
        LinearLayout menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (SwipeMenuItem item : menu.getMenuItems()) {
            menuView.addView(item.makeView(), new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        menuView.layout(0, 0, menuView.getMeasuredWidth(), height);
        return menuView;
    }

    /** the menu that shows at the current offset, or null */
    private LinearLayout shownMenu() {
        return offset < 0 ? rightMenuView : offset > 0 ? leftMenuView : null;
    }

    /** left edge of the shown menu, which moves along with the item */
    private float menuLeft(LinearLayout menuView) {
        return menuView == rightMenuView ? swipeView.getRight() + offset : swipeView.getLeft() + offset - menuView.getWidth();
    }

    private int menuIndexAt(float x, float y) {
        LinearLayout menuView = shownMenu();
        if (menuView == null || y < swipeView.getTop() || y >= swipeView.getBottom()) {
            return -1;
        }
        float menuX = x - menuLeft(menuView);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            View button = menuView.getChildAt(i);
            if (menuX >= button.getLeft() && menuX < button.getRight()) {
                return i;
            }
        }
        return -1;
    }

    private void clickMenu(int index) {
        if (menuItemClickListener == null) {
            return;
        }
        int direction = offset < 0 ? RIGHT_DIRECTION : LEFT_DIRECTION;
        menuItemClickListener.onItemClick(
                new SwipeMenuBridge(this, direction, index, getChildAdapterPosition(swipeView)));
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        swipeView.setTranslationX(newOffset);
        invalidate();
    }

    /** after a drag: open the menu fully when it is more than half out, else close it */
    private void settle() {
        LinearLayout menuView = shownMenu();
        if (menuView != null && Math.abs(offset) > menuView.getWidth() / 2f) {
            smoothMoveTo(offset < 0 ? -menuView.getWidth() : menuView.getWidth());
        } else {
            smoothMoveTo(0);
        }
    }

    private void smoothMoveTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (swipeView == null) {
                    return;
                }
                moveTo((Float) animation.getAnimatedValue());
                if (target == 0 && animation.getAnimatedFraction() == 1f) {
                    closeNow();
                }
            }
        });
        animator.start();
    }

    /** closes the open menu with an animation (SwipeMenuBridge.closeMenu) */
    void closeMenu() {
        if (swipeView != null) {
            smoothMoveTo(0);
        }
    }

    /** puts the swiped item back at once and forgets its menus */
    private void closeNow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (swipeView != null) {
            swipeView.setTranslationX(0);
            swipeView = null;
        }
        leftMenuView = null;
        rightMenuView = null;
        offset = 0;
        dragging = false;
        invalidate();
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (child == swipeView) {
            closeNow();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (swipeView != null && dy != 0) {
            closeNow();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        LinearLayout menuView = swipeView == null ? null : shownMenu();
        if (menuView != null) {
            canvas.save();
            canvas.translate(menuLeft(menuView), swipeView.getTop());
            menuView.draw(canvas);
            canvas.restore();
        }
    }
}
