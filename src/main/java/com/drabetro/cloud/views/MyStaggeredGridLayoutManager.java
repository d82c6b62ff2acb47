/*
 * A staggered grid layout manager that refuses to scroll in either direction while its
 * scrollLocked flag is set.
 */
package com.drabetro.cloud.views;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    // when set, scrolling is blocked
    private boolean scrollLocked;

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public int scrollHorizontallyBy(int distance, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Returning 0 tells RecyclerView that no distance was used, so the content stays where it
        // is.
        if (scrollLocked) {
            return 0;
        }
        return super.scrollHorizontallyBy(distance, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int distance, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The same check applies to vertical scrolling, so the lock blocks both axes.
        if (scrollLocked) {
            return 0;
        }
        return super.scrollVerticallyBy(distance, recycler, state);
    }


}
