/*
 * Shows a list of hot news that, while collapsed, scrolls itself one row at a time and, when
 * expanded, shows every item. bindData numbers the items, builds the adapter and starts a Timer.
 * Each tick posts advanceScroll to the UI thread, and the scroll listener jumps back to the top
 * once the duplicated first row at the end comes to rest. The timer is started on attach, on
 * activity resume and on bind while collapsed, and is cancelled on detach, on pause and on
 * expanding. expanded, scrollIndex and newsItem are shared by all of these paths.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ScrollSpeedLinearLayoutManger;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.HotNewsAdapter;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TwentyFourHotNewsView extends RelativeLayout implements View.OnClickListener
        , BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private HotNewsAdapter adapter;
    private Timer scrollTimer;
    private TimerTask scrollTask;
    /**
     * false means collapsed auto-scroll mode, whose adapter holds the duplicated first row at the
     * end; toggled only by the expand button.
     */
    private boolean expanded = false;
    private TextView expandText;
    private ImageView expandIcon;
    private NewItem newsItem;
    private View expandLayout;
    private ModuleHeaderView headerView;
    private View bottomLine;
    /**
     * Row most recently requested by auto-scroll; changed only on the UI thread and reset to 0 on
     * wrap and on every bind.
     */
    private int scrollIndex = 0;

    public TwentyFourHotNewsView(Context context) {
        this(context, null);
    }

    public TwentyFourHotNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwentyFourHotNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_24_hot_news_layout, this);
        headerView = findViewById(R.id.module_header);
        bottomLine = findViewById(R.id.bottom_line);
        recyclerView = findViewById(R.id.hot_news_recyclerview);
        ScrollSpeedLinearLayoutManger layoutManger = new ScrollSpeedLinearLayoutManger(context);
        recyclerView.setLayoutManager(layoutManger);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Wrap-around: with three news items the adapter has four rows, and the last one
                // equals the first. When the scroll to index 3 settles, the list jumps instantly
                // to row 0, which looks the same, so the next tick scrolls to row 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.getItemCount() > 0) {
                        if (scrollIndex == adapter.getItemCount() - 1) {
                            recyclerView.scrollToPosition(0);
                            scrollIndex = 0;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        expandLayout = findViewById(R.id.expand_news_layout);
        expandLayout.setOnClickListener(this);
        expandText = findViewById(R.id.expand_news);
        expandIcon = findViewById(R.id.expand_icon);

        // Pause and resume are followed only when hosted by a FragmentActivity; otherwise only
        // attach, detach and bind start or stop the timer.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    // Resuming restarts scrolling only in collapsed mode; an expanded list stays
                    // still.
                    if (!expanded) {
                        startAutoScroll();
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    cancelTimers();
                }
            });
        }
    }

    /**
     * Guards every path that reads getLists(), including the get(0) used for the duplicate row.
     */
    private boolean isListEmpty() {
        return newsItem == null || newsItem.getLists() == null
                || newsItem.getLists().size() == 0;
    }

    private void setupAdapter() {
        if (isListEmpty()) {
            return;
        }
        List<NewItem> listItems = new LinkedList<>();
        if (!expanded) {
            listItems.addAll(newsItem.getLists());
            // the first item is repeated at the end so the auto scroll can wrap back to the start
            listItems.add(newsItem.getLists().get(0));
        } else {
            // Expanded mode copies the items with no duplicate, so the row count equals the item
            // count.
            int count = newsItem.getLists().size();
            for (int i = 0; i < count; i++) {
                listItems.add(newsItem.getLists().get(i));
            }
        }
        // A new adapter is built on each call because the expanded flag is fixed when the adapter
        // is created.
        adapter = new HotNewsAdapter(getContext(), recyclerView,
                expanded, listItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs on the Timer's background thread. It holds the view only weakly so a pending tick does
     * not keep it reachable, and once the view is collected each tick does nothing.
     */
    private static class ScrollTask extends TimerTask {
        private WeakReference<TwentyFourHotNewsView> viewRef;

        private ScrollTask(TwentyFourHotNewsView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            TwentyFourHotNewsView view = viewRef.get();
            if (view != null) {
                view.advanceScroll();
            }
        }
    }

    private void advanceScroll() {
        // post moves the work onto the UI thread, where RecyclerView must be driven and where
        // scrollIndex is read by the scroll listener.
        post(new Runnable() {
            @Override
            public void run() {
                scrollIndex++;
                // Stops once past the last row. For example, with four rows and scrollIndex 4
                // nothing scrolls until the wrap or a bind resets the index.
                if (scrollIndex >= adapter.getItemCount()) {
                    return;
                }
                recyclerView.smoothScrollToPosition(scrollIndex);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!expanded) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimers();
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why startAutoScroll always builds a
     * fresh Timer and task.
     */
    private void cancelTimers() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
        if (scrollTask != null) {
            scrollTask.cancel();
        }
    }

    private void startAutoScroll() {
        if (isListEmpty()) {
            return;
        }
        // Cancelling first keeps repeated starts from attach, resume and bind from stacking
        // several timers.
        cancelTimers();
        scrollTimer = new Timer();
        scrollTask = new ScrollTask(this);
        // First tick after 2 seconds, then one every 4 seconds.
        scrollTimer.schedule(scrollTask, 2000, 4000);
    }

    private void updateExpandButton() {
        if (expanded) {
            expandText.setText(R.string.click_to_collapse);
            expandIcon.setImageResource(R.drawable.icon_24_collapse);
        } else {
            expandText.setText(R.string.click_to_expand);
            expandIcon.setImageResource(R.drawable.icon_24_expand);
        }
    }

    private void numberItems() {
        int count = newsItem.getLists().size();
        List<NewItem> list = newsItem.getLists();
        for (int i = 0; i < count; i++) {
            NewItem listItem = list.get(i);
            // Two-digit labels: index 0 gives "01", index 8 gives "09", and index 9 gives "10".
            // The labels are written into the bound NewItem objects themselves.
            listItem.id = i < 9 ? "0" + (i + 1) : "" + (i + 1);
        }
    }

    public void bindData(NewItem item) {
        this.newsItem = item;
        if (isListEmpty()) {
            return;
        }
        headerView.bindItem(item);
        bottomLine.setVisibility(item.isBottomVisible() ? VISIBLE : GONE);
        // A fresh list starts at the top, so the first tick scrolls to row 1.
        scrollIndex = 0;
        numberItems();
        setupAdapter();
        recyclerView.setAdapter(adapter);
        if (!expanded) {
            startAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expand_news_layout) {
            // Expanding stops the timer and rebuilds the adapter without the duplicate row.
            expanded = !expanded;
            updateExpandButton();
            if (expanded) {
                cancelTimers();
                setupAdapter();
            } else {
                // Collapsing runs the full bind again, which resets scrollIndex, renumbers the
                // items, rebuilds the adapter with the duplicate row and restarts the timer.
                bindData(newsItem);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Passes the tapped position together with the original item list, which has no duplicated
        // row.
        ActivityUtils.startNewsDetailActivity(getContext(), position, newsItem.getLists());
    }
}
