/*
 * Reserves space after every item in getItemOffsets and paints the drawable into that space in
 * onDraw. Orientation 1 gives a horizontal strip under each item, inset on the left and right. Any
 * other value gives a vertical strip to the right of each item, inset at the top and bottom. If
 * the drawable is missing, both steps do nothing.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：用一张 drawable 画在条目之间，竖向列表左右缩进 inset。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;

    private final int orientation;
    private final Drawable divider;
    private final int inset;

    /**
     * @param orientation 列表方向：1 竖向，0 横向
     */
    public DividerDecoration(Context context, int orientation, int drawableResId, int inset) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableResId);
        this.inset = inset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            // The drawable's intrinsic size sets the gap. Every item gets this gap, the last one
            // included, but onDraw paints only between visible children.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // The loop stops one short of the last attached child, so n visible children get n - 1
        // dividers.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // For a list 360 wide with no padding and an inset of 16, the line runs from x 16
                // to x 344.
                int left = parent.getPaddingLeft() + inset;
                int right = parent.getWidth() - parent.getPaddingRight() - inset;
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            } else {
                int top = parent.getPaddingTop() + inset;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - inset;
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, top, left + divider.getIntrinsicWidth(), bottom);
            }
            divider.draw(c);
        }
    }
}
