/*
 * A RecyclerView scroll listener built on the image-loader pause-on-scroll listener. Scroll-state
 * handling is left entirely to the parent. onScrolled adds a check that runs only when this
 * listener's RecyclerView is the same instance that IjkVideoPlayerManager currently holds. Inside
 * that check it reads the first and last visible item positions from a LinearLayoutManager.
 */
package com.zt.player;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RecyclerViewVideoOnScrollListener extends PauseOnRecyclerViewScrollListener {
    private RecyclerView recyclerView;

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        // Kept so onScrolled can compare it by identity with the manager's current list. The
        // recyclerView parameter of the scroll callbacks is not used for this comparison.
        this.recyclerView=recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        // The comparison is by reference, and a null stored list never matches. The cast needs a
        // LinearLayoutManager or a subclass such as GridLayoutManager; any other layout manager
        // throws ClassCastException.
        if(this.recyclerView !=null&&this.recyclerView== IjkVideoPlayerManager.getInstance().recyclerView){
            LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            layoutManager.findFirstVisibleItemPosition();
            layoutManager.findLastVisibleItemPosition();

        }

    }
}
