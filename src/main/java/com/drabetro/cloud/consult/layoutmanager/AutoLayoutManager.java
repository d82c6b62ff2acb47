/*
 * Lays out every adapter item in wrapping rows and scrolls them all by one shared offset.
 * onLayoutChildren places the items and records the total height; scrollVerticallyBy moves the
 * attached views within that height.
 */
package com.drabetro.cloud.consult.layoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动换行的布局：条目从左到右排列，一行放不下时换到下一行（用于问题类型等标签）。
 * scrollEnabled 为 false 时列表自身不滚动，随外层页面滚动。
 */
public class AutoLayoutManager extends RecyclerView.LayoutManager {
    /**
     * When false, RecyclerView does not call scrollVerticallyBy, so scrollOffset stays 0.
     */
    private final boolean scrollEnabled;
    private int scrollOffset;
    private int contentHeight;

    public AutoLayoutManager(Context context, boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Lets RecyclerView measure a wrap_content height by running this layout.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and every item is re-added, so none is left out for being off
        // screen.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // The second test keeps an item wider than the line on a row of its own. With an inner
            // width of 300 and items of 120, the third starts at 240, overflows and moves to the
            // next row.
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Subtracting scrollOffset keeps the current scroll position across relayouts.
            layoutDecoratedWithMargins(view, left, top - scrollOffset, left + width, top + height - scrollOffset);
            left += width;
            lineHeight = Math.max(lineHeight, height);
        }
        contentHeight = top + lineHeight + getPaddingBottom();
        // Clamps to the new height: content of 500 in a view of 300 allows an offset of at most
        // 200.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // Limits dy to the room left: at offset 180 of a maximum 200, dy 50 moves 20 and dy -300
        // moves -180.
        int consumed = Math.max(-scrollOffset, Math.min(dy, maxOffset - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
