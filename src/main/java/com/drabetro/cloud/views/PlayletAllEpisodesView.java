/*
 * Shows every episode of a short drama as a six-column grid, with a horizontal strip of section
 * tabs above it, each tab covering thirty episodes. Nothing is built until setEpisodeCount
 * receives a non-zero count. It then creates the section tabs and the grid, which share
 * gridLayoutManager, topScroller and the pendingScroll flag. Tapping a tab scrolls the grid so
 * that section's first episode sits at the top, or reports the end when the grid cannot scroll
 * further down. Tapping an episode passes its position to the listener and marks it selected.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;

import app.adapter.BaseRecyclerAdapter;
import core.cloud.app.adapter.EpisodeAdapter;
import app.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlayletAllEpisodesView extends RelativeLayout {
    private RecyclerView sectionRecycler;
    private RecyclerView episodesRecycler;
    private Context context;
    private int episodeCount;
    private GridLayoutManager gridLayoutManager;
    private EpisodeAdapter episodeAdapter;
    /**
     * A single smooth scroller is reused for every tab tap; it brings the target item to the top
     * edge of the grid.
     */
    private LinearSmoothScroller topScroller;
    /**
     * Set by a tab tap and cleared once a scroll reaches the bottom, so scrolling calls onReachEnd
     * only after a tab was tapped.
     */
    private boolean pendingScroll;
    private EpisodeClickListener listener;

    public PlayletAllEpisodesView(Context context) {
        this(context, null);
    }

    public PlayletAllEpisodesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayletAllEpisodesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.fragment_playlet_episodes, this);
        sectionRecycler = findViewById(R.id.recycler_section);
        episodesRecycler = findViewById(R.id.recycler_all_episodes);
    }

    private void initEpisodeList() {
        gridLayoutManager = new GridLayoutManager(context, 6);
        topScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // -1 is LinearSmoothScroller.SNAP_TO_START, which aligns the target's top with the
                // grid's top instead of stopping as soon as the target is visible.
                return -1;
            }
        };

        episodesRecycler.setLayoutManager(gridLayoutManager);
        episodesRecycler.addItemDecoration(new GridSpaceDecoration(6, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP), getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP), false));
        episodeAdapter = new EpisodeAdapter(context, episodeCount);
        episodeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onEpisodeClick(position);
                }
                episodeAdapter.setSelectedPosition(position);
            }
        });
        episodesRecycler.setAdapter(episodeAdapter);

        episodesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!pendingScroll) return;
                //无法继续向下滚动时通知已到底部
                if (!episodesRecycler.canScrollVertically(1)) {
                    pendingScroll = false;
                    if (listener != null) {
                        listener.onReachEnd();
                    }
                }
            }
        });
    }

    private void initSectionList() {
        sectionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        final SectionAdapter sectionAdapter = new SectionAdapter();
        // Builds one title per block of 30. For 65 episodes the titles are 1-30, 31-60 and 61-65,
        // with the last end clamped to episodeCount.
        int partCount = 30;
        List<String> sectionTitles = new ArrayList<>();
        for (int i = 1; i <= episodeCount; ) {
            int end = Math.min((i + partCount - 1), episodeCount);
            String section = i + "-" + end;
            sectionTitles.add(section);
            i += partCount;
        }
        sectionAdapter.setData(context, sectionTitles);
        sectionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pendingScroll = true;
                sectionAdapter.setSelectedIndex(position);
                // If the grid already cannot scroll down, onReachEnd is called at once and
                // pendingScroll stays set. Otherwise the grid scrolls to the block's first
                // episode, e.g. tab 2 targets adapter position 60, which is episode 61.
                if (!episodesRecycler.canScrollVertically(1)) {
                    if (listener != null) {
                        listener.onReachEnd();
                    }
                } else {
                    int scrollPosition = position * 30;
                    topScroller.setTargetPosition(scrollPosition);
                    gridLayoutManager.startSmoothScroll(topScroller);
                }
            }
        });
        sectionRecycler.setAdapter(sectionAdapter);
    }

    public void setEpisodeCount(int totalCount) {
        this.episodeCount = totalCount;
        // A count of 0 stores the value but builds neither list, and selectEpisode then does
        // nothing because episodeAdapter is still null. The section list is built first, then the
        // grid.
        if (totalCount == 0) return;
        initSectionList();
        initEpisodeList();
    }

    public void selectEpisode(int position) {
        if (episodeAdapter != null) {
            episodeAdapter.setSelectedPosition(position);
        }
    }

    public void setOnEpisodeClickListener(EpisodeClickListener listener) {
        this.listener = listener;
    }

    public interface EpisodeClickListener {
        void onEpisodeClick(int position);

        void onReachEnd();
    }
}
