/*
 * Makes a LinearLayoutManager whose smoothScrollToPosition runs slower than the default. It
 * creates a LinearSmoothScroller whose time per pixel comes from a fixed constant divided by the
 * screen density. Every call builds a fresh scroller aimed at the requested position.
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * smoothScrollToPosition 滚得比默认慢的竖向 LinearLayoutManager（用于自动轮播的热点列表）。
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /** 每像素耗时（毫秒），默认实现约为 25f / densityDpi */
    private static final float MILLISECONDS_PER_INCH = 200f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The time per pixel is 200 ms divided by densityDpi. At 440 dpi that is about
                // 0.45 ms per pixel, so scrolling 1000 px takes roughly 450 ms before
                // LinearSmoothScroller's deceleration.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
