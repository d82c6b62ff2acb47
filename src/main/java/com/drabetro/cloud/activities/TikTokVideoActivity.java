/*
 * Base screen for a vertical feed with one video per screen. A LinearLayoutManager with a
 * PagerSnapHelper snaps to one item at a time. When scrolling settles, the fully visible item
 * becomes currentPosition, and playVideo asks IjkVideoPlayerManager to put the player into that
 * row's container. Subclasses supply loadData and initDataView and call hideLoading when a load
 * ends, which restarts playback if nothing is playing yet. currentPosition is the item on screen,
 * and playingPosition is the one handed to the player, or -1 when there is none.
 */
package com.drabetro.cloud.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.ListIjkVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖滑短视频：一屏一条视频，上下滑动换一条，停下的那条自动播放（播放器由 {@link IjkVideoPlayerManager} 放进
 * 该条的容器里），播放时屏幕常亮。下拉刷新，滑到末尾加载更多（{@link #loadData()} 由子类实现）。
 * 打开时带 "list"（已有的视频）和 "position"（从第几条开始）。
 */
public abstract class TikTokVideoActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    /**
     * Number of retries, 50 ms apart, that playVideo makes while the target row is not yet laid
     * out, so it waits at most about half a second.
     */
    private static final int PLAY_RETRIES = 10;

    protected List<NewItem> itemList;
    protected BaseRecyclerAdapter<NewItem> adapter;
    protected SmartRefreshLayout refreshLayout;
    protected boolean isCategoryVideo;
    protected String contentListId;
    protected String contentId;
    protected int menuId;
    protected String categoryId;
    protected int pageSize = 10;
    protected boolean isLoading;
    protected NewItem newItem;
    protected WakeLockManager wakeLockManager;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadingView loadingView;
    private int currentPosition;
    /**
     * -1 means nothing has been handed to the player. playVideo skips a position equal to this
     * value, so it must be reset before the same item can be replayed.
     */
    private int playingPosition = -1;

    /** 列表数据准备好以后，子类补充自己的界面 */
    protected abstract void initDataView();

    /** 加载下一页（刷新时是第一页） */
    public abstract void loadData();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok_video;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        itemList = (List<NewItem>) getIntent().getSerializableExtra("list");
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        // Starting index from the caller. resetPlayer clamps it to the list size before it is
        // used.
        currentPosition = getIntent().getIntExtra("position", 0);
        wakeLockManager = new WakeLockManager(this);
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.tiktok_refresh_layout);
        recyclerView = findView(R.id.tiktok_recycler);
        loadingView = findView(R.id.tiktok_loading_view);
        findView(R.id.tiktok_back).setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snapping leaves one row filling the screen, so the first completely visible position
        // after a scroll is the row to play.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new TikTokAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.appendToList(itemList);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                // Skipping the same position avoids restarting the current video when a drag
                // settles back where it began.
                if (position != RecyclerView.NO_POSITION && position != currentPosition) {
                    currentPosition = position;
                    playVideo(position, 0);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);
        loadingView.setFailedClickListener(new LoadingView.LoadingRetryListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });
        initDataView();
        // Loads only when the caller passed no items. If a subclass has set isCategoryVideo by
        // this point, the automatic load is skipped.
        if (itemList.isEmpty() && !isCategoryVideo) {
            loadingView.startLoading();
            loadData();
        }
    }

    /** 播放器回到当前这一条，重新开始播放 */
    protected void resetPlayer() {
        playingPosition = -1;
        // Clamps the position into range. For example, currentPosition 7 with 5 items becomes 4.
        // With 0 items it becomes 0, and playVideo then returns at its bounds check.
        currentPosition = Math.max(0, Math.min(currentPosition, adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(currentPosition);
        final int position = currentPosition;
        // Posting waits until the scroll has been laid out, so the row view exists when playVideo
        // looks for it.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                playVideo(position, 0);
            }
        });
    }

    protected void playFirstVideo() {
        currentPosition = 0;
        recyclerView.scrollToPosition(0);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                playVideo(0, 0);
            }
        });
    }

    /** 加载结束：收起加载中、下拉刷新和加载更多 */
    protected void hideLoading() {
        loadingView.stopLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Playback restarts only when nothing is playing, so a load-more that appends items leaves
        // the current video alone.
        if (adapter.getItemCount() > 0 && playingPosition == -1) {
            resetPlayer();
        }
    }

    private void playVideo(final int position, final int retry) {
        // Ignores the item already playing, positions out of range and a finishing activity.
        if (position == playingPosition || position < 0 || position >= adapter.getItemCount() || isFinishing()) {
            return;
        }
        if (layoutManager.findViewByPosition(position) == null) {
            // 这一条还没有排上屏幕：排好以后再放
            if (retry < PLAY_RETRIES) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(position, retry + 1);
                    }
                }, 50);
            }
            return;
        }
        // playingPosition is set only once the row is on screen. If every wait fails, it stays
        // unchanged, so a later call can still play this item.
        NewItem item = adapter.getList().get(position);
        playingPosition = position;
        IjkVideoPlayerManager.getInstance().recyclerViewVideoPlayer(recyclerView, R.id.tiktok_video_container, position,
                item.getVideo(), item.getThumb(), item.getThumb(), imageLoader, false);
        // The wake lock keeps the screen on while a video plays. onPause releases it.
        wakeLockManager.acquireWakeLock();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tiktok_back) {
            finishActi(this, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ListIjkVideoView player = IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer();
        if (player != null) {
            player.pause();
        }
        if (wakeLockManager != null) {
            wakeLockManager.releaseWakeLock();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ListIjkVideoView player = IjkVideoPlayerManager.getInstance().getCurrentVideoPlayer();
        // Restarts playback and the wake lock only if a position was handed to the player and the
        // player is in state 4. Otherwise resuming leaves the player as it is.
        if (player != null && playingPosition != -1 && player.getCurrentState() == 4) {
            player.start();
            wakeLockManager.acquireWakeLock();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player manager is obtained through getInstance, so it is torn down here when this
        // screen goes away.
        IjkVideoPlayerManager.getInstance().destory();
    }

    /** 一屏一条：封面、放播放器的容器、标题 */
    private static class TikTokAdapter extends BaseRecyclerAdapter<NewItem> {

        TikTokAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tiktok_video, parent, false);
            return new RecyclerViewWithHeaderFooter.BaseViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
            NewItem item = mList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tiktok_title)).setText(item.getTitle());
            ImageView cover = holder.itemView.findViewById(R.id.tiktok_cover);
            if (TextUtils.isEmpty(item.getThumb())) {
                // Without this, a recycled row would keep the previous item's cover.
                cover.setImageDrawable(null);
            } else {
                ImageLoader.getInstance().displayImage(item.getThumb(), cover);
            }
        }
    }
}
