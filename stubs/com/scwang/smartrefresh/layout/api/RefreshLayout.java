// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): the layout
// handed to the refresh / load-more listeners. Only the members the app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the current load-more; {@code success} false marks it as failed. */
    RefreshLayout finishLoadMore(boolean success);
}
