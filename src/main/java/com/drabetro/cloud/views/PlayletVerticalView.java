/*
 * Shows a vertical list of short-drama albums inside an outer list and plays the clip of the row
 * closest to the screen's vertical center. bindData moves a scroll listener onto the given outer
 * list, registers a volume receiver and installs a fresh layout manager and adapter. When the
 * outer list goes idle, the visible rows are scanned by findCenterIndex, and two seconds later
 * playItem sets that row as the adapter's playing position. releaseVideo clears the position and
 * releases the shared player. The view stays on EventBus only while a clip plays, so
 * onParentFragmentResumed can restart it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.SketchModuleListVideoView;

import de.greenrobot.event.EventBus;

import app.adapter.PlayletAlbumAdapter;
import app.adapter.BaseRecyclerAdapter;

import java.util.List;

//短剧模块-竖向排列
public class PlayletVerticalView extends RelativeLayout implements BaseRecyclerAdapter.OnItemClickListener {
    private Context context;
    private int moduleMenuid;
    private ModuleHeaderView headerView;
    /**
     * Inner list of albums; its adapter positions index albums directly.
     */
    private RecyclerView recyclerView;
    private PlayletAlbumAdapter adapter;
    private List<SketchExtendsEntity.SketchAlbumEntity> albums;

    //播放视频功能
    private RecyclerViewWithHeaderFooter parentRecyclerView;
    /**
     * Row targeted by the delayed play or currently playing; -1 means none.
     */
    private int playingIndex = -1;
    private int scrollState;
    private Runnable pendingPlay;
    private RecyclerView.OnScrollListener scrollListener;
    private VolumChangedReceiver volumeReceiver;
    private boolean eventRegistered;

    public PlayletVerticalView(Context context) {
        this(context, null);
    }

    public PlayletVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayletVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_playlet_module_vertical, this);

        recyclerView = rootView.findViewById(R.id.recycler_playlet);
        headerView = rootView.findViewById(R.id.headerView);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels a pending delayed play, unregisters the volume receiver and leaves
        // EventBus.
        if (pendingPlay != null) {
            removeCallbacks(pendingPlay);
            pendingPlay = null;
            playingIndex = -1;
        }
        if (volumeReceiver != null) {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
        eventRegistered = false;
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    //找到屏幕聚焦的视频项
    private int findCenterIndex(int startPosition, int lastPosition) {
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int centerY = screenHeight / 2;
        // Starts at screen height, so only a row whose center lies closer than that can be picked.
        int childMin = screenHeight;
        int resultIndex = -1;
        int curPos = startPosition;
        while (curPos <= lastPosition) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(curPos);
            if (holder == null) {
                break;
            }
            View itemView = holder.itemView;
            int[] location = new int[2];
            itemView.getLocationOnScreen(location);
            int top = location[1] + itemView.getHeight() / 2;
            int gap = Math.abs(top - centerY);
            if (gap < childMin) {
                childMin = gap;
                resultIndex = curPos;
            }
            curPos += 1;
        }
        return resultIndex;
    }

    private void playItem(int actualPosition) {
        // An album with an empty montage has no clip, so playback is released instead.
        if (StringUtils.isEmpty(albums.get(actualPosition).getApp_sketch_montage())) {
            releaseVideo();
            return;
        }
        // Registers only once a clip starts, routing EBSketchItemEntity events to
        // onParentFragmentResumed.
        if (!eventRegistered) {
            eventRegistered = true;
            EventBus.getDefault().register(this, "onParentFragmentResumed", EBSketchItemEntity.class);
        }
        // The adapter is told which row plays; the row binding handles the player itself.
        adapter.setPlayingPosition(actualPosition);
    }

    private void releaseVideo() {
        // Setting -1 clears the playing row; the shared player is then released and EventBus left.
        adapter.setPlayingPosition(-1);
        IjkVideoPlayerManager.getInstance().releaseSketchVideo();
        eventRegistered = false;
        EventBus.getDefault().unregister(this);
    }

    public void bindData(RecyclerViewWithHeaderFooter recyclerView, NewItem item) {
        if (item.isIs_head_show()) {
            headerView.setVisibility(VISIBLE);
            headerView.bindItem(item);
        } else {
            headerView.setVisibility(GONE);
        }
        moduleMenuid = item.getSketch_module_menuid();
        albums = item.getSketch_extends().getApp_sketch_album();
        // With no albums, the method returns before any listener, receiver or adapter is touched.
        if (albums == null || albums.size() == 0) {
            return;
        }

        // Detaches the listener from the previous outer list so only one outer list drives this
        // view.
        if (parentRecyclerView != null && scrollListener != null) {
            parentRecyclerView.removeOnScrollListener(scrollListener);
        }
        parentRecyclerView = recyclerView;
        if (volumeReceiver == null) {
            volumeReceiver = new VolumChangedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.VOLUME_CHANGED_ACTION");
            context.registerReceiver(volumeReceiver, filter);
        }

        // A new layout manager, listener and adapter are created on every bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("PlayletVerticalView", "onScrollStateChanged: newState = " + newState);
                // Only state transitions matter; a repeated state is ignored.
                if (scrollState == newState) {
                    return;
                }
                scrollState = newState;
                // Any state change cancels a pending play and resets playingIndex, so the next
                // idle state can pick a row again.
                if (pendingPlay != null) {
                    removeCallbacks(pendingPlay);
                    pendingPlay = null;
                    playingIndex = -1;
                }
                // Attachment of the inner list stands in for visibility here.
                boolean attached = PlayletVerticalView.this.recyclerView.isAttachedToWindow();
                if (!attached) {
                    if (playingIndex < 0) {//没有正在播放的视频
                        return;
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) PlayletVerticalView.this.recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    Log.d("PlayletVerticalView", "onScrollStateChanged: firstIndex = " + firstPosition + "; lastIndex = " + lastPosition + "; attached = " + attached);
                    // With no visible inner rows or a detached list, any playback is released.
                    if (firstPosition < 0 || !attached) {
                        if (playingIndex >= 0) {
                            Log.d("PlayletVerticalView", "onScrollStateChanged: 释放当前播放器");
                            releaseVideo();
                            playingIndex = -1;
                        }
                        return;
                    }
                    int newPlayingPosition = findCenterIndex(firstPosition, lastPosition);
                    if (newPlayingPosition < 0) {
                        if (playingIndex >= 0) {
                            Log.d("PlayletVerticalView", "onScrollStateChanged: 最近的index小于0; 释放当前播放器");
                            releaseVideo();
                            playingIndex = -1;
                        }
                        return;
                    }
                    Log.d("PlayletVerticalView", "onScrollStateChanged: 最近的坐标是：" + newPlayingPosition);
                    // Settling on the row already targeted schedules nothing.
                    if (playingIndex == newPlayingPosition) {
                        return;
                    }
                    playingIndex = newPlayingPosition;
                    if (pendingPlay == null) {
                        pendingPlay = new Runnable() {
                            @Override
                            public void run() {
                                // Plays whatever playingIndex holds when the delay ends.
                                playItem(playingIndex);
                                PlayletVerticalView.this.removeCallbacks(pendingPlay);
                                pendingPlay = null;
                            }
                        };
                    }
                    // The two-second delay keeps short pauses from starting playback, because the
                    // next state change cancels it.
                    PlayletVerticalView.this.postDelayed(pendingPlay, 2000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new PlayletAlbumAdapter(true);
        adapter.setModuleMenuid(moduleMenuid);
        this.recyclerView.setAdapter(adapter);
        adapter.setData(context, albums);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        SketchExtendsEntity.SketchAlbumEntity album = albums.get(position);
        Intent intent = new Intent(context, PlayletPlayingActivity.class);
        intent.putExtra("albumid", album.getAlbum_info().getId());
        context.startActivity(intent);
    }

    public void onParentFragmentResumed(EBSketchItemEntity entity) {
        int parentMenuid = entity.getParentMenuid();
        Log.d("PlayletVerticalView", "onParentFragmentResumed: parentMenuid = " + parentMenuid + "; moduleMenuid = " + moduleMenuid);
        // Acts only when a row was playing and the resumed parent has the same menu id. A
        // passively paused shared player of this module is resumed with its start button;
        // otherwise the row is played again.
        if (playingIndex >= 0 && parentMenuid == moduleMenuid) {
            SketchModuleListVideoView listVideoView = IjkVideoPlayerManager.getInstance().getCurrentSketchModuleListVideo();
            if (listVideoView != null && listVideoView.isPausePassive() && listVideoView.getModuleMenuid() == moduleMenuid) {
                listVideoView.handleStartBtnClick();
            } else {
                playItem(playingIndex);
            }
        }
    }
}
