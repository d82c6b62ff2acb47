/*
 * Shows a horizontal, looping pager of short-drama albums and plays the preview clip of the
 * current page. bindData installs the adapter, a volume receiver and a scroll listener on the
 * outer list, then jumps to the first album and hooks page changes. When the outer list settles
 * with the pager visible, a runnable posted with a two-second delay calls playCurrentVideo. Going
 * off screen calls releaseVideo. Playback shows as a playing flag on album entries, refreshed
 * through the adapter, and the shared player is released through IjkVideoPlayerManager. The view
 * stays on EventBus only while a clip plays, so onParentFragmentResumed can restart it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.activities.PlayletPlayingActivity;
import com.drabetro.cloud.entities.EBSketchItemEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SketchExtendsEntity;
import com.drabetro.cloud.receiver.VolumChangedReceiver;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.recyclerviewpager.LoopRecyclerViewPager;
import com.recyclerviewpager.LoopRecyclerViewAdapter;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.SketchModuleListVideoView;

import de.greenrobot.event.EventBus;

import app.adapter.PlayletAlbumAdapter;
import app.adapter.BaseRecyclerAdapter;

import java.util.List;

//短剧模块-横向排列
public class PlayletHorizontalView extends RelativeLayout implements BaseRecyclerAdapter.OnItemClickListener {
    private Context context;
    /**
     * Module menu id from the bound item; resume events and the shared player's own id are
     * compared against it.
     */
    private int moduleMenuid;
    private LoopRecyclerViewPager viewPager;
    private CardSlideNewsPointsView pointsView;
    private ModuleHeaderView headerView;
    private PlayletAlbumAdapter adapter;
    /**
     * Album list from the bound item, indexed by actual position: one less than the pager position
     * when looping is on.
     */
    private List<SketchExtendsEntity.SketchAlbumEntity> albums;

    //播放视频功能
    private RecyclerViewWithHeaderFooter recyclerView;
    /**
     * Last scroll state reported by the outer list; a repeated state is ignored.
     */
    private int scrollState;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Pager position that the delayed play targets; -1 means nothing is targeted.
     */
    private int currentIndex = -1;
    /**
     * Runnable posted two seconds after the outer list goes idle; any further state change cancels
     * it.
     */
    private Runnable pendingPlay;
    /**
     * Album index marked as playing; -1 after a release.
     */
    private int playingIndex = 0;
    /**
     * Album index last marked as playing, cleared on the next update; bindData resets it to -2 so
     * the first update skips clearing.
     */
    private int lastPlayingIndex = -2;
    private LoopRecyclerViewPager.OnPageChangedListener pageChangedListener;
    private VolumChangedReceiver volumeReceiver;
    /**
     * Keeps EventBus registration to a single entry.
     */
    private boolean eventRegistered;

    public PlayletHorizontalView(Context context) {
        this(context, null);
    }

    public PlayletHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayletHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_playlet_module_hori, this);

        viewPager = rootView.findViewById(R.id.vp_playlet);
        pointsView = rootView.findViewById(R.id.points_view);
        headerView = rootView.findViewById(R.id.headerView);

        // The pager scrolls horizontally.
        viewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * True only when the view is attached and more than 30% of its height is on screen; e.g. a
     * 400px pager needs over 120 visible pixels.
     */
    private boolean isViewVisible(View view) {
        final Rect rect = new Rect();
        return view.isAttachedToWindow() && view.getGlobalVisibleRect(rect) && rect.height() > view.getHeight() * 0.3;
    }

    private void playCurrentVideo() {
        currentIndex = viewPager.getCurrentPosition();
        int actualPosition = currentIndex;
        // In loop mode pager positions are offset by one, so pager position 3 is album 2; below
        // the loop threshold they map directly.
        if (viewPager.getActualItemCount() >= viewPager.getMinLoopStartCount()) {
            actualPosition = currentIndex - 1;
        }
        Log.d("PlayletHorizontalView", "playVideo: currentIndex = " + currentIndex + "; actualPosition = " + actualPosition);
        // An album with an empty montage has no clip, so any current playback is released instead.
        if (StringUtils.isEmpty(albums.get(actualPosition).getApp_sketch_montage())) {
            releaseVideo();
            return;
        }
        // Registers only once a playable clip starts, routing EBSketchItemEntity events to
        // onParentFragmentResumed.
        if (!eventRegistered) {
            eventRegistered = true;
            EventBus.getDefault().register(this, "onParentFragmentResumed", EBSketchItemEntity.class);
        }
        updatePlayingItem(actualPosition);
    }

    /**
     * Clears the flag on the previous album and sets it on the new one, refreshing each row at
     * album index + 1 to match the loop offset. Example: moving from 2 to 0 refreshes rows 3 and
     * 1. Passing -1 only clears, and the -2 reset skips the clearing step.
     */
    private void updatePlayingItem(int index) {
        playingIndex = index;
        RecyclerView.Adapter adapter = (LoopRecyclerViewAdapter) viewPager.getAdapter();
        if (lastPlayingIndex >= 0) {
            albums.get(lastPlayingIndex).setPlaying(false);
            adapter.notifyItemChanged(lastPlayingIndex + 1);
        }
        if (playingIndex >= 0) {
            albums.get(playingIndex).setPlaying(true);
            adapter.notifyItemChanged(playingIndex + 1);
        }
        lastPlayingIndex = playingIndex;
    }

    /**
     * Clears the playing mark, releases the shared horizontal player and leaves EventBus, so later
     * resume events no longer restart playback.
     */
    private void releaseVideo() {
        updatePlayingItem(-1);
        IjkVideoPlayerManager.getInstance().releaseSketchHoriVideo();
        eventRegistered = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener from being attached twice after a reattach.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching drops the outer scroll listener, the volume receiver and the EventBus
        // registration; nulling the receiver lets a later bindData register a fresh one.
        if (recyclerView != null && scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        if (volumeReceiver != null) {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
        eventRegistered = false;
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Binds one module item. It returns early when there are no albums, leaving the listener,
     * receiver and adapter untouched.
     */
    public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem item) {
        if (item.isIs_head_show()) {
            headerView.setVisibility(VISIBLE);
            headerView.bindItem(item);
        } else {
            headerView.setVisibility(GONE);
        }
        moduleMenuid = item.getSketch_module_menuid();
        albums = item.getSketch_extends().getApp_sketch_album();
        lastPlayingIndex = -2;
        if (albums == null || albums.size() == 0) {
            return;
        }

        this.recyclerView = recyclerView;
        // The receiver is registered once per attachment; onDetachedFromWindow unregisters it.
        if (volumeReceiver == null) {
            volumeReceiver = new VolumChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            context.registerReceiver(volumeReceiver, filter);
        }

        // The listener is created once and added to the first outer list passed in; later binds
        // reuse it.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (scrollState == newState) {
                        return;
                    }
                    scrollState = newState;
                    // Any state change cancels a pending play and resets currentIndex, so the next
                    // idle state can schedule again.
                    if (pendingPlay != null) {
                        removeCallbacks(pendingPlay);
                        pendingPlay = null;
                        currentIndex = -1;
                    }
                    boolean visible = isViewVisible(viewPager);
                    // Off screen with nothing targeted leaves nothing to release, so the event is
                    // ignored.
                    if (!visible) {
                        if (currentIndex < 0) {
                            return;
                        }
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Settled but off screen: playback is released.
                        if (!visible) {
                            Log.d("PlayletHorizontalView", "onScrollStateChanged: 释放当前播放器");
                            releaseVideo();
                            currentIndex = -1;
                            return;
                        }
                        int newCurrentIndex = viewPager.getCurrentPosition();
                        Log.d("PlayletHorizontalView", "onScrollStateChanged: 当前的坐标是：" + newCurrentIndex);
                        // Schedules only when the list settles on a different pager position than
                        // the one last targeted; the runnable object is reused while it is
                        // non-null.
                        if (currentIndex != newCurrentIndex) {
                            currentIndex = newCurrentIndex;
                            if (pendingPlay == null) {
                                pendingPlay = new Runnable() {
                                    @Override
                                    public void run() {
                                        playCurrentVideo();
                                        PlayletHorizontalView.this.removeCallbacks(pendingPlay);
                                        pendingPlay = null;
                                    }
                                };
                            }
                            // The two-second delay keeps short pauses from starting playback,
                            // because the next state change cancels it.
                            PlayletHorizontalView.this.postDelayed(pendingPlay, 2000);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }

        adapter = new PlayletAlbumAdapter(false);
        viewPager.setAdapter(adapter);
        adapter.setModuleMenuid(moduleMenuid);
        adapter.setData(context, albums);
        adapter.setOnItemClickListener(this);
        // The dot indicator follows the pager.
        pointsView.setRecyclerViewPager(viewPager);
        // With more than one album, after the next layout pass the pager jumps to loop position 1
        // (album 0). A page-change listener is attached once, and it plays the new page when the
        // pager is visible.
        if (albums.size() > 1) {
            post(new Runnable() {
                @Override
                public void run() {
                    viewPager.scrollToItem(1, 1);
                    if (pageChangedListener == null) {
                        pageChangedListener = new LoopRecyclerViewPager.OnPageChangedListener() {
                            @Override
                            public void OnPageChanged(int previous, int next) {
                                if (isViewVisible(viewPager)) {
                                    playCurrentVideo();
                                }
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }
                        };
                        viewPager.setOnPageChangedListener(pageChangedListener);
                    }
                }
            });
        }
        // qtime is in seconds; e.g. 5 starts auto-paging every 5000 ms, and zero or less leaves
        // auto-paging off.
        if (item.getQtime() > 0) {
            viewPager.startLoop(item.getQtime() * 1000);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        int actualPosition = position;
        if (viewPager.getActualItemCount() >= viewPager.getMinLoopStartCount()) {
            actualPosition = position - 1;
        }
        SketchExtendsEntity.SketchAlbumEntity album = albums.get(actualPosition);
        Intent intent = new Intent(context, PlayletPlayingActivity.class);
        intent.putExtra("albumid", album.getAlbum_info().getId());
        context.startActivity(intent);
    }

    /**
     * Acts only when this view has playback and the resumed parent has the same menu id. If the
     * shared horizontal player was paused passively, belongs to this module and still holds the
     * current album, its start button is pressed. Otherwise the current page is played again from
     * scratch.
     */
    public void onParentFragmentResumed(EBSketchItemEntity entity) {
        int parentMenuid = entity.getParentMenuid();
        Log.d("PlayletHorizontalView", "onParentFragmentResumed: parentMenuid = " + parentMenuid + "; moduleMenuid = " + moduleMenuid);
        if (playingIndex >= 0 && parentMenuid == moduleMenuid) {
            currentIndex = viewPager.getCurrentPosition();
            int actualPosition = currentIndex;
            if (viewPager.getActualItemCount() >= viewPager.getMinLoopStartCount()) {
                actualPosition = currentIndex - 1;
            }
            SketchModuleListVideoView listVideoView = IjkVideoPlayerManager.getInstance().getCurrentSketchModuleHoriListVideo();
            if (listVideoView != null && listVideoView.isPausePassive() && listVideoView.getModuleMenuid() == moduleMenuid) {
                if (playingIndex == actualPosition) {
                    listVideoView.handleStartBtnClick();
                } else {
                    playCurrentVideo();
                }
            } else {
                playCurrentVideo();
            }
        }
    }
}
