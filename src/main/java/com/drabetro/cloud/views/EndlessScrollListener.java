/*
 * Reacts only when scrolling settles and the adapter has items. If the last item is fully shown
 * and the list cannot move further down, it asks for items after it. Otherwise, if the first item
 * is fully shown and the list cannot move further up, it asks for items before it.
 */
package com.drabetro.cloud.views;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚到底部或顶部时要求加载更多：滚到最后一项时 onLoadMore(0)（接着最后一项往后取），
 * 滚到第一项时 onLoadMore(1)（从第一项往前取）。
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int LOAD_AFTER_LAST = 0;
    private static final int LOAD_BEFORE_FIRST = 1;
    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener listener;

    public EndlessScrollListener(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager.getItemCount() == 0) {
            return;
        }
        // The bottom test wins: a list short enough to fit on screen passes both tests but only
        // reports 0.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                && !recyclerView.canScrollVertically(1)) {
            listener.onLoadMore(LOAD_AFTER_LAST);
        } else if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && !recyclerView.canScrollVertically(-1)) {
            listener.onLoadMore(LOAD_BEFORE_FIRST);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int position);
    }
}
