/*
 * Wraps a RecyclerViewWithHeaderFooter in the pull-to-refresh base and detects the end of the list
 * in two ways: a downward scroll step that leaves no room to scroll further, and a scroll that
 * settles while the list can move up but not down. Pull-down readiness is read from the first
 * child's adapter position and offset. The load-more footer is the list's single footer view.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A {@link RecyclerViewWithHeaderFooter} that refreshes when pulled down and loads more at its end. */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {
    /**
     * Held so that a later setOnScrollListener call can remove it; the end-of-list listener added
     * in the constructor is separate and stays attached.
     */
    private RecyclerView.OnScrollListener externalScrollListener;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the content moved toward the end, and this check runs on every
                // scroll step, not only when scrolling stops.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onScrolledToEnd();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(-1)
                        && !recyclerView.canScrollVertically(1)) {
                    onScrolledToEnd();
                }
            }
        });
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        // at its top: the first row (even an empty one) is at the list's top
        RecyclerViewWithHeaderFooter list = getRefreshableView();
        View first = list.getChildAt(0);
        // && binds before ||, so an empty list is always ready; otherwise the first child must be
        // adapter item 0 (a header counts) with its top at or below the top padding, e.g. top 0
        // with padding 0 is ready, top -5 is not.
        return first == null || list.getChildAdapterPosition(first) == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        return !getRefreshableView().canScrollVertically(1);
    }

    @Override
    protected void setScrollFooter(View footer, boolean shown) {
        getRefreshableView().setFooterView(shown ? footer : null);
    }

    /** Lets {@code listener} hear the list's scrolling too (it replaces the one set before). */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (externalScrollListener != null) {
            getRefreshableView().removeOnScrollListener(externalScrollListener);
        }
        externalScrollListener = listener;
        if (listener != null) {
            getRefreshableView().addOnScrollListener(listener);
        }
    }

    public void setFooterBackgroundColor(int color) {
        setFootersBackgroundColor(color);
    }
}
