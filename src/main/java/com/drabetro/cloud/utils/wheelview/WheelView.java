/*
 * A custom View that draws adapter text as a vertical wheel and turns drags and flings into a
 * pixel offset that steps the current item whenever a whole item height has been passed. Touch
 * goes through a GestureDetector: drags call doScroll directly, while flings drive a Scroller
 * whose positions computeScroll feeds into doScroll frame by frame. When the gesture or fling
 * ends, justify snaps to the nearest item and clears the offset. Item height is twice the text
 * line height, and onDraw reads scrollOffset so that partial positions render between steps. A
 * cyclic wheel wraps indices, and a non-cyclic one clamps them to the first and last item.
 */
package com.drabetro.cloud.utils.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.utils.wheelview.adapters.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：上下拖动或甩动，停下时对齐到一项；中间一项为选中项，离中间越远越淡。
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelAdapter viewAdapter;
    private Drawable foreground;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int currentItem;
    private boolean cyclic;
    /** 相对当前项的偏移（像素），向上为正 */
    private float scrollOffset;
    /**
     * Last Scroller y already applied, so each computeScroll passes only the new distance to
     * doScroll.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The default 16 scales with scaledDensity, so it follows the user's font size setting.
        // setViewAdapter replaces it with the adapter's size.
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.BLACK);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any running fling, so a tap catches the wheel where it is.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                doScroll(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // The fling starts at 0 with the sign flipped, so an upward fling (negative
                // velocityY) produces positive distances, which is the same direction as onScroll.
                // The bounds of plus or minus Integer.MAX_VALUE / 2 leave it effectively
                // unbounded, and non-cyclic clamping happens in doScroll.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * The selection resets to 0 without notifying listeners. Text color and size are copied in
     * now, but onDraw reads only the color again, so a later size change on the adapter takes
     * effect only after calling this again.
     */
    public void setViewAdapter(WheelAdapter adapter) {
        this.viewAdapter = adapter;
        textPaint.setColor(adapter.getTextColor());
        textPaint.setTextSize(adapter.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
        currentItem = 0;
        scrollOffset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * A cyclic wheel wraps the index, so with 10 items -1 becomes 9 and 12 becomes 2. A non-cyclic
     * wheel clamps it to 0..count-1. Listeners fire only when the index differs, but the view is
     * redrawn either way.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onWheelChanged(this, old, index);
            }
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** 盖在选中项上的图（如上下两条线） */
    public void setWheelForeground(int resId) {
        foreground = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Twice the font's ascent-to-descent height. It is recomputed from the current paint on each
     * call, so it changes when the text size changes.
     */
    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * 2f;
    }

    /**
     * The int cast truncates toward zero, so whole steps move the item and the remainder stays as
     * offset. With h = 40, an offset of 95 steps by +2 and leaves 15, and -95 steps by -2 and
     * leaves -15.
     */
    private void doScroll(float delta) {
        scrollOffset += delta;
        float h = itemHeight();
        int steps = (int) (scrollOffset / h);
        if (steps != 0) {
            int target = currentItem + steps;
            int count = itemsCount();
            // Past either end of a non-cyclic wheel, the target is clamped and the offset cleared,
            // so dragging beyond the first or last item does not move the wheel further.
            if (!cyclic && (target < 0 || target >= count)) {
                target = Math.max(0, Math.min(target, count - 1));
                scrollOffset = 0;
            } else {
                scrollOffset -= steps * h;
            }
            setCurrentItem(target);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemsCount() == 0) {
            return false;
        }
        // This stops a scrolling parent from taking the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        // A drag released without a fling snaps here. After a fling, computeScroll snaps when the
        // Scroller finishes.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return handled || super.onTouchEvent(event);
    }

    /** 停到最近的一项 */
    private void justify() {
        float h = itemHeight();
        // More than half an item moves one item in the offset's direction. With h = 40, an offset
        // of 25 selects the next item, while 15 stays on the current one.
        if (Math.abs(scrollOffset) > h / 2) {
            setCurrentItem(currentItem + (scrollOffset > 0 ? 1 : -1));
        }
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits exactly visibleItems rows plus padding. resolveSize lets an exact or
        // at-most parent size override it.
        int height = (int) (itemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One extra row is drawn on each side so that partly scrolled rows at the edges are not
        // left blank. With the default of 5 visible items, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Subtracting the offset moves rows up as scrollOffset grows, which matches the
            // positive-upward convention of the field.
            float y = centerY + i * h - scrollOffset;
            // distance is 0 at the center and reaches 1 at half rows away. The alpha factor 1 -
            // 0.7 * distance falls to 30% there. With h = 40 and half = 3, a row 60 px from the
            // center gets 0.5 and 65% alpha.
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * half));
            // The color is reset for each row because setAlpha on the previous row changed the
            // paint's alpha.
            textPaint.setColor(viewAdapter.getTextColor());
            textPaint.setAlpha((int) (Color.alpha(viewAdapter.getTextColor()) * (1f - 0.7f * distance)));
            // Subtracting the average of ascent and descent centers the text's height vertically
            // on y.
            canvas.drawText(viewAdapter.getItemText(index).toString(), cx, y - (fm.ascent + fm.descent) / 2f, textPaint);
        }
        if (foreground != null) {
            // The foreground covers one item height centered on the view, which is the selected
            // row.
            foreground.setBounds(0, (int) (centerY - h / 2), getWidth(), (int) (centerY + h / 2));
            foreground.draw(canvas);
        }
    }
}
