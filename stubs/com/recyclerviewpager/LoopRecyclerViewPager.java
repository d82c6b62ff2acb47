// Stand-in for the RecyclerViewPager library the app bundles (com.recyclerviewpager.LoopRecyclerViewPager,
// zhouteng's loop banner), which no registry serves. A RecyclerView (give it a horizontal
// LinearLayoutManager) that pages one item at a time and, from getMinLoopStartCount() items on, loops:
// its adapter is wrapped in a LoopRecyclerViewAdapter, and landing on a copy at either end jumps to the
// item it copies. startLoop(interval) pages forward every interval while the view is attached and not
// touched. Only the members the app calls.
package com.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class LoopRecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final int minLoopStartCount = 2;
    private LoopRecyclerViewAdapter viewPagerAdapter;
    private int currentPosition;
    private long loopTimeInterval;
    private OnPageChangedListener onPageChangedListener;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            scrollToItem(currentPosition, currentPosition + 1);
            postDelayed(this, loopTimeInterval);
        }
    };

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    onScrollSettled();
                }
                if (onPageChangedListener != null) {
                    onPageChangedListener.onPageScrollStateChanged(newState);
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        viewPagerAdapter = adapter instanceof LoopRecyclerViewAdapter ? (LoopRecyclerViewAdapter) adapter
                : new LoopRecyclerViewAdapter(this, adapter);
        currentPosition = 0;
        super.setAdapter(viewPagerAdapter);
    }

    /** Adapter position of the page shown (in loop mode item {@code position - 1}). */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Number of items of the app's adapter. */
    public int getActualItemCount() {
        return viewPagerAdapter.getActualItemCount();
    }

    /** From this many items on the pager loops. */
    public int getMinLoopStartCount() {
        return minLoopStartCount;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    /**
     * Pages from adapter position {@code oldPos} to {@code newPos}: scrolls smoothly, or jumps when both are
     * the same; in loop mode a position beyond either end wraps round to the other.
     */
    public void scrollToItem(int oldPos, int newPos) {
        int count = viewPagerAdapter.getItemCount();
        if (count == 0) {
            return;
        }
        int target = Math.max(0, Math.min(newPos, count - 1));
        if (oldPos == newPos) {
            scrollToPosition(target);
        } else {
            smoothScrollToPosition(target);
        }
        changePage(normalize(target));
    }

    /** Pages forward every {@code time} ms; 0 stops. */
    public void startLoop(long time) {
        removeCallbacks(loopRunnable);
        loopTimeInterval = time;
        if (loopTimeInterval > 0) {
            postDelayed(loopRunnable, loopTimeInterval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(loopRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startLoop(loopTimeInterval);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop(loopTimeInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    // A drag or a paging scroll came to rest: take the page it rests on, leaving the copies at the ends
    private void onScrollSettled() {
        if (getLayoutManager() == null || viewPagerAdapter == null) {
            return;
        }
        View snapView = snapHelper.findSnapView(getLayoutManager());
        if (snapView == null) {
            return;
        }
        int position = getLayoutManager().getPosition(snapView);
        int page = normalize(position);
        if (page != position) {
            scrollToPosition(page);
        }
        changePage(page);
    }

    // The copy at either end stands for the item it copies
    private int normalize(int position) {
        int count = viewPagerAdapter.getItemCount();
        if (!viewPagerAdapter.isSupportLoop()) {
            return position;
        }
        if (position == 0) {
            return count - 2;
        }
        if (position == count - 1) {
            return 1;
        }
        return position;
    }

    private void changePage(int page) {
        if (page == currentPosition) {
            return;
        }
        int oldPosition = currentPosition;
        currentPosition = page;
        if (onPageChangedListener != null) {
            int offset = viewPagerAdapter.isSupportLoop() ? 1 : 0;
            onPageChangedListener.OnPageChanged(oldPosition - offset, page - offset);
            onPageChangedListener.onPageSelected(page - offset);
        }
    }

    public interface OnPageChangedListener {
        /** The page changed from item {@code oldPosition} to item {@code newPosition}. */
        void OnPageChanged(int oldPosition, int newPosition);

        /** The scroll state changed (RecyclerView.SCROLL_STATE_*). */
        void onPageScrollStateChanged(int state);

        /** Item {@code position} is now shown. */
        void onPageSelected(int position);
    }
}
