/*
 * A ListView that measures tall enough to show every row, so an enclosing scroll container does
 * the scrolling.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 非滚动的ListView，完全呈现，不滚动。
 */
public class ScrollViewListview extends ListView {

    public ScrollViewListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the list take its full content height; the shift by
        // 2 keeps the size out of the two top bits that MeasureSpec uses for the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
