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
    public int x1(int distance, RecyclerView.u recycler, RecyclerView.y state) {
        if (scrollLocked) {
            return 0;
        }
        return super.x1(distance, recycler, state);
    }

    @Override
    public int z1(int distance, RecyclerView.u recycler, RecyclerView.y state) {
        if (scrollLocked) {
            return 0;
        }
        return super.z1(distance, recycler, state);
    }


}
