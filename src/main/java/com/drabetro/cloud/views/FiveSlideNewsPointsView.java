/*
 * Builds one thin progress segment per slide, sized so the whole row fits a 100dp width, and keeps
 * the segments in step with a LoopRecyclerViewPager. setRecyclerViewPager must be called first: it
 * reads the item count, creates the segments and listens for the pager to come to rest. Each time
 * scrolling stops, the adapter position is mapped back to a data index. selectPage then fills the
 * segments before it, empties those after it and, once startAutoScroll has given a duration,
 * animates the current one. The fields count, current and duration carry the state between these
 * calls.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.recyclerviewpager.LoopRecyclerViewPager;

/**
 * 幻灯片下方每页一段的进度条：当前页的一段在轮播间隔内走满，之前的页为满，之后的页为空。
 */
public class FiveSlideNewsPointsView extends LinearLayout {
    private LoopRecyclerViewPager recyclerViewPager;
    private int count;
    private int current;
    private int duration;

    public FiveSlideNewsPointsView(Context context) {
        this(context, null);
    }

    public FiveSlideNewsPointsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveSlideNewsPointsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 一段进度条 */
    protected View createPointView() {
        return new SlidePointProgressBar(getContext());
    }

    /** 整排进度条的总宽度 */
    protected int getViewWidth() {
        return getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP);
    }

    public void setRecyclerViewPager(LoopRecyclerViewPager pager) {
        this.recyclerViewPager = pager;
        count = pager.getActualItemCount();
        removeAllViews();
        // A single slide, or none, needs no indicator, so the row is hidden and no scroll listener
        // is attached.
        if (count <= 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        // Integer division drops the remainder. For example, a 300px width, a 12px gap and 5
        // slides give (300 - 48) / 5 = 50px per segment.
        int pointWidth = (getViewWidth() - gap * (count - 1)) / count;
        int pointHeight = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        for (int i = 0; i < count; i++) {
            View point = createPointView();
            LayoutParams params = new LayoutParams(pointWidth, pointHeight);
            if (i > 0) {
                params.leftMargin = gap;
            }
            addView(point, params);
        }
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The segments update only on SCROLL_STATE_IDLE, so they change once per page
                    // turn rather than during a drag.
                    selectPage(currentDataPosition());
                }
            }
        });
        selectPage(currentDataPosition());
    }

    private int currentDataPosition() {
        int position = recyclerViewPager.getCurrentPosition();
        if (count >= recyclerViewPager.getMinLoopStartCount()) {
            // In loop mode, adapter position 1 is the first real slide. Java's % can return a
            // negative value, hence count is added before the second modulo. For example, with
            // count 5: 0 -> 4, 1 -> 0, 6 -> 0.
            position = ((position - 1) % count + count) % count;
        }
        return position;
    }

    /**
     * 当前页的进度条在 duration 毫秒内走满。
     */
    public void startAutoScroll(int duration) {
        this.duration = duration;
        // Re-selects the current segment so that the new duration takes effect immediately.
        selectPage(current);
    }

    private void selectPage(int position) {
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Lets a subclass whose createPointView returns another view type use the selected
            // state instead of progress.
            if (!(child instanceof SlidePointProgressBar)) {
                child.setSelected(i == position);
                continue;
            }
            SlidePointProgressBar bar = (SlidePointProgressBar) child;
            // Any running animation is stopped before progress is set. Otherwise an animation from
            // an earlier page could keep filling this bar.
            bar.stop();
            if (i < position) {
                bar.setProgress(100);
            } else if (i > position) {
                bar.setProgress(0);
            } else if (duration > 0) {
                bar.setProgress(0);
                bar.start(duration);
            } else {
                bar.setProgress(100);
            }
        }
    }
}
