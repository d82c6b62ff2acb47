/*
 * Keeps one shared instance that moves a single video view of each kind into the container of the
 * list row being played, so switching rows reuses the view instead of creating another. The list
 * player is held strongly; the moments, vertical sketch, horizontal sketch, two playlet players
 * and the floating window view are held through weak references. Each play method reuses a live
 * view after calling onDestroy on it, or builds a new one. Play calls first close any floating
 * window, then find the row's container, detach the player from its old parent, add it there and
 * start it. tinyVideoPlayer does the reverse, tearing down every inline player before showing the
 * floating view. Sizes from setScreenParams or setPlayletPlayerParams feed the offset and toggle
 * methods, which scale or shift the moments and playlet views as a panel slides, all sharing one
 * scale field.
 */
package com.zt.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class IjkVideoPlayerManager {
    /**
     * Adapter position of the row that last received a player; -1 until a play call finds its row.
     * Only the list, moments and playlet play methods update it.
     */
    public int currPos = -1;
    /**
     * Set by videoPlayer and cleared by destory; each videoPlayer call leaves exactly one of
     * listView and recyclerView non-null.
     */
    public ListView listView;
    /**
     * Also overwritten by the moments and playlet play methods, which leave listView as it was.
     */
    public RecyclerView recyclerView;
    private int containerId;
    /**
     * Orientation flags for the moments, secondary playlet and home playlet players. Each play
     * call records its flag, and the matching offset and toggle methods read it to choose scaling
     * over vertical shifting.
     */
    private boolean isVertical, isSecondaryVertical, isHomePlayletVertical;
    private int screenWidth;
    private int screenHeight;
    /**
     * Height of the slide-up panel: screen height minus the height of a full-width 16:9 video. The
     * playlet methods take their own peekHeight argument instead of this field.
     */
    private int peekHeight;
    private int statusBarHeight;
    /**
     * Screen height minus status bar height, handed to playlet views only when they are created.
     */
    private int playletPlayerHeight;
    /**
     * Last scale applied by any moments or playlet scaling method. It is shared between them, so
     * the hide branch's scale == 1 check sees whichever view changed it last.
     */
    private float scale = 1;
    /**
     * Strong reference to the floating view, read by the delayed runnable in tinyVideoPlayer;
     * releaseTinyVideo clears it.
     */
    private NewsItemFloatVideo floatVideo;
    private WeakReference<NewsItemFloatVideo> floatVideoViewWeakReference;
    /**
     * The list player is held strongly, so it survives being detached by removePlayerFromParent
     * and is reused by the next videoPlayer call.
     */
    private ListIjkVideoView currentVideoPlayer;
    private WeakReference<ListView> listViewWeakReference;
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    private WeakReference<ListIjkVideoView> videoViewWeakReference;
    /**
     * The other players are weakly held. Once no view tree references them they can be collected,
     * after which their getters return null and the next play call builds a new view.
     */
    private WeakReference<MomentsListVideoView> momentsVideoViewWeakReference;
    private WeakReference<SketchModuleListVideoView> sketchModuleListVideoViewWeakReference;
    private WeakReference<SketchModuleListVideoView> sketchModuleHoriVideoViewWeakReference;
    private WeakReference<PlayletListVideoView > playletSecondaryVideoViewWeakReference;
    private WeakReference<PlayletListVideoView > playletHomeVideoViewWeakReference;

    private String adResource;
    private String adUrl;

    private static IjkVideoPlayerManager instance;

    /**
     * Created lazily on the first call and kept in the static field; there is no locking.
     */
    public static IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    /**
     * Maps an adapter position to the row view currently on screen, or null when that row is
     * scrolled off. Exactly one of listView and recyclerView must be non-null; with both or
     * neither set, null is returned.
     */
    private View getChildViewAt(ListView listView, RecyclerView recyclerView, int pos) {
        if (listView == null && recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // findViewByPosition takes the adapter position directly and returns null for rows
            // that are not laid out.
            return layoutManager.findViewByPosition(pos);
        } else if (listView != null && recyclerView == null) {
            // ListView children are indexed from the first visible row, headers included. Position
            // 5 with 1 header and first visible position 3 gives child index 5 + 1 - 3 = 3.
            return listView.getChildAt(pos + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        }
        return null;
    }

    /**
     * Falls back to recyclerView only when listView is null, so at least one of them must be set.
     */
    private Context getContext(ListView listView, RecyclerView recyclerView) {
        return listView == null ? recyclerView.getContext() : listView.getContext();
    }

    /**
     * Does nothing unless the floating view is still reachable. Otherwise it posts an
     * EBFloatVideoEntity with a fixed code so EventBus subscribers can close the window, then
     * drops both references.
     */
    private void removeTinyVideo() {
        if (getCurrentFloatVideoView() != null) {
            EventBus.getDefault().post(new EBFloatVideoEntity(1389));
            releaseTinyVideo();
        }
    }

    /**
     * Clears references only; it does not stop playback or remove the floating view from the
     * screen.
     */
    public void releaseTinyVideo() {
        floatVideo = null;
        floatVideoViewWeakReference = null;
    }

    private NewsItemFloatVideo getCurrentFloatVideoView() {
        if (floatVideoViewWeakReference == null) {
            return null;
        }
        return floatVideoViewWeakReference.get();
    }

    /**
     * Weak getters return null both before the first creation and after the view is collected or
     * its reference is dropped.
     */
    public MomentsListVideoView getCurrentMomentsVideoPlayer() {
        if (momentsVideoViewWeakReference == null) {
            return null;
        }
        return momentsVideoViewWeakReference.get();
    }

    /**
     * Strong getter: non-null from the first videoPlayer call that gets past its null check until
     * destory.
     */
    public ListIjkVideoView getCurrentVideoPlayer() {
        return currentVideoPlayer;
    }
    public PlayletListVideoView getPlayletSecondaryVideoPlayer() {
        if (playletSecondaryVideoViewWeakReference == null) {
            return null;
        }
        return playletSecondaryVideoViewWeakReference.get();
    }

    public PlayletListVideoView getPlayletHomeVideoPlayer() {
        if (playletHomeVideoViewWeakReference == null) {
            return null;
        }
        return playletHomeVideoViewWeakReference.get();
    }

    public SketchModuleListVideoView getCurrentSketchModuleListVideo() {
        if (sketchModuleListVideoViewWeakReference == null) {
            return null;
        }
        return sketchModuleListVideoViewWeakReference.get();
    }

    public SketchModuleListVideoView getCurrentSketchModuleHoriListVideo() {
        if (sketchModuleHoriVideoViewWeakReference == null) {
            return null;
        }
        return sketchModuleHoriVideoViewWeakReference.get();
    }

    public int getCurrPos() {
        return currPos;
    }

    /**
     * Position comes from the list player only, in whatever unit ListIjkVideoView reports; 0 when
     * no list player exists.
     */
    public int getCurrentPosition() {
        if (currentVideoPlayer != null) {
            return currentVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Full teardown: release stops and detaches the inline players, the floating window is closed,
     * then every reference is cleared except the home playlet one, which destroyPlayletHomePlayer
     * handles.
     */
    public void destory() {
        release();
        removeTinyVideo();
        currentVideoPlayer = null;
        listView = null;
        recyclerView = null;
        videoViewWeakReference = null;
        momentsVideoViewWeakReference = null;
        sketchModuleListVideoViewWeakReference = null;
        sketchModuleHoriVideoViewWeakReference = null;
        floatVideoViewWeakReference = null;
        playletSecondaryVideoViewWeakReference = null;
    }

    /**
     * Stops and detaches the home playlet player, which release leaves alone, and forgets it so
     * the next home play call builds a new view.
     */
    public void destroyPlayletHomePlayer() {
        PlayletListVideoView player = getPlayletHomeVideoPlayer();
        if (player != null) {
            player.onDestroy();
            player.releaseOrientation();
        }
        // Runs even when the player was already collected, since the removal method checks for
        // null itself.
        removePlayletHomeVideoPlayerFromParent();
        playletHomeVideoViewWeakReference = null;
    }

    /**
     * Convenience entry points that pass the other list type as null into videoPlayer.
     */
    public void listVideoPlayer(ListView listView, int containerId, int currPos, String videoUrl, String coverUrl, String thumbUrl, ImageLoader imageLoader, boolean keepThumbShow) {
        videoPlayer(listView, null, containerId, currPos, videoUrl, coverUrl, thumbUrl, imageLoader, keepThumbShow);
    }

    public void recyclerViewVideoPlayer(RecyclerView recyclerView, int containerId, int currPos, String videoUrl, String coverUrl, String thumbUrl, ImageLoader imageLoader, boolean keepThumbShow) {
        videoPlayer(null, recyclerView, containerId, currPos, videoUrl, coverUrl, thumbUrl, imageLoader, keepThumbShow);
    }

    /**
     * Plays videoUrl inside the view with containerId in the row at currPos. The single list
     * player is reused, and onDestroy stops the previous clip before the view is moved. If the row
     * is off screen or has no such container, nothing is attached and currPos keeps its old value,
     * but the list and container id are still recorded.
     */
    public void videoPlayer(ListView listView, RecyclerView recyclerView, int containerId, int currPos
            , String videoUrl, String coverUrl, String thumbUrl, ImageLoader imageLoader, boolean keepThumbShow) {
        if (listView == null && recyclerView == null) return;
        // An inline video and the floating window are not shown together, so the window is closed
        // first.
        removeTinyVideo();
        ListIjkVideoView player = getCurrentVideoPlayer();
        if (player == null) {
            player = new ListIjkVideoView(getContext(listView, recyclerView));
            currentVideoPlayer = player;
        } else {
            player.onDestroy();
        }
        player.setKeepThumbShow(keepThumbShow);
        View convertView = getChildViewAt(listView, recyclerView, currPos);
        ViewGroup convertFl = null;
        if (convertView != null) {
            convertFl = (ViewGroup) convertView.findViewById(containerId);
        }

        if (convertFl != null) {
            this.currPos = currPos;
            // Detaching from the previous row must come before addView, because a view that
            // already has a parent cannot be added to another ViewGroup.
            removePlayerFromParent();
            // Clears whatever the row's container held so the player becomes its only child.
            convertFl.removeAllViews();
            convertFl.addView(player);
            player.setVideoPath(videoUrl);
            player.invalidate();
            // The thumbnail loads only for a non-empty thumbUrl, and imageLoader must then be
            // non-null.
            if (thumbUrl != null && thumbUrl.length() > 0)
                imageLoader.displayImage(thumbUrl, player.thumbView);
            // Starts playback as if the start button had been tapped.
            player.handleStartBtnClick();
        }
        this.listView = listView;
        this.recyclerView = recyclerView;
        this.containerId = containerId;
    }

    /**
     * Same flow as videoPlayer for the moments view on a RecyclerView. Screen size and the
     * play-state listener are applied only when the view is created, so setScreenParams must run
     * before the first call, and a later listener is ignored while the view lives.
     */
    public void recyclerViewMomentsVideoPlayer(RecyclerView recyclerView, int containerId, int currPos, String videoUrl
            , String coverUrl, String thumbUrl, ImageLoader imageLoader, boolean keepThumbShow, ImageView news_item_pic, boolean isVertical, MomentsListVideoView.MomentsListVideoPlayStateChangeListener playStateChangeListener) {
        if (recyclerView == null) return;
        removeTinyVideo();
        MomentsListVideoView player = getCurrentMomentsVideoPlayer();
        if (player == null) {
            player = new MomentsListVideoView(getContext(null, recyclerView));
            player.setScreenParams(screenWidth, screenHeight);
            player.setPlayStateChangeListener(playStateChangeListener);
            momentsVideoViewWeakReference = new WeakReference<MomentsListVideoView>(player);
        } else {
            player.onDestroy();
        }
        // Remembered for changeVideoOffset and toggleComments, which scale a vertical video and
        // shift a horizontal one.
        this.isVertical = isVertical;
        player.setNews_item_pic(news_item_pic);
        player.setKeepThumbShow(keepThumbShow);
        View convertView = getChildViewAt(null, recyclerView, currPos);
        ViewGroup convertFl = null;
        if (convertView != null) {
            convertFl = (ViewGroup) convertView.findViewById(containerId);
        }

        if (convertFl != null) {
            this.currPos = currPos;
            // If the reused view had a parent, this also drops momentsVideoViewWeakReference. The
            // view added below is then no longer returned by getCurrentMomentsVideoPlayer, and the
            // next call creates another.
            removeMomentsPlayerFromParent();
            convertFl.removeAllViews();
            convertFl.addView(player);
            // A URL carrying a non-empty video query parameter plays that decoded value instead.
            // For example, page?video=clip.mp4 plays clip.mp4, while a URL without the parameter
            // plays as given.
            Uri uri = Uri.parse(videoUrl);
            String uriParams = uri.getQueryParameter("video");
            if (uriParams != null && !TextUtils.isEmpty(uriParams)) {
                player.setVideoPath(uriParams);
            } else {
                player.setVideoPath(videoUrl);
            }
            player.invalidate();
            player.handleStartBtnClick();
        }
        this.recyclerView = recyclerView;
        this.containerId = containerId;
    }

    /**
     * Home playlet variant: the view is sized screenWidth by playletPlayerHeight at creation, its
     * thumbnail stays hidden, and the orientation goes into setVideoInfo. thumbUrl, imageLoader
     * and news_item_pic are not used here.
     */
    public void recyclerViewPlayletHomeVideoPlayer(RecyclerView recyclerView, int containerId, int currPos, String videoUrl
            , String thumbUrl, ImageLoader imageLoader, ImageView news_item_pic, boolean isVertical, MomentsListVideoView.MomentsListVideoPlayStateChangeListener playStateChangeListener, float speed) {
        if (recyclerView == null) return;
        removeTinyVideo();
        PlayletListVideoView player = getPlayletHomeVideoPlayer();
        if (player == null) {
            player = new PlayletListVideoView(getContext(null, recyclerView));
            player.setScreenParams(screenWidth, playletPlayerHeight);
            player.setPlayStateChangeListener(playStateChangeListener);
            playletHomeVideoViewWeakReference = new WeakReference<>(player);
        } else {
            player.onDestroy();
        }
        this.isHomePlayletVertical = isVertical;
        player.setKeepThumbShow(false);
        View convertView = getChildViewAt(null, recyclerView, currPos);
        ViewGroup convertFl = null;
        if (convertView != null) {
            convertFl = (ViewGroup) convertView.findViewById(containerId);
        }

        if (convertFl != null) {
            this.currPos = currPos;
            removePlayletHomeVideoPlayerFromParent();
            convertFl.removeAllViews();
            convertFl.addView(player);
            // A null URL is replaced by an empty string before parsing.
            if (videoUrl == null) {
                videoUrl = "";
            }
            Uri uri = Uri.parse(videoUrl);
            String uriParams = uri.getQueryParameter("video");
            if (uriParams != null && !TextUtils.isEmpty(uriParams)) {
                player.setVideoInfo(uriParams, isHomePlayletVertical);
            } else {
                player.setVideoInfo(videoUrl, isHomePlayletVertical);
            }
            player.invalidate();
            player.setSpeed(speed);
            player.handleStartBtnClick();
        }
        this.recyclerView = recyclerView;
        this.containerId = containerId;
    }

    /**
     * Secondary playlet variant of the home flow; unlike the home one, it sets news_item_pic and
     * loads the thumbnail when thumbUrl is non-empty.
     */
    public void recyclerViewPlaylerSecondaryVideoPlayer(RecyclerView recyclerView, int containerId, int currPos, String videoUrl
            , String thumbUrl, ImageLoader imageLoader, ImageView news_item_pic, boolean isSecondaryVertical, MomentsListVideoView.MomentsListVideoPlayStateChangeListener playStateChangeListener, float speed) {
        if (recyclerView == null) return;
        removeTinyVideo();
        PlayletListVideoView player = getPlayletSecondaryVideoPlayer();
        if (player == null) {
            player = new PlayletListVideoView(getContext(null, recyclerView));
            player.setScreenParams(screenWidth, playletPlayerHeight);
            player.setPlayStateChangeListener(playStateChangeListener);
            playletSecondaryVideoViewWeakReference = new WeakReference<>(player);
        } else {
            player.onDestroy();
        }
        this.isSecondaryVertical = isSecondaryVertical;
        player.setNews_item_pic(news_item_pic);
        player.setKeepThumbShow(false);
        View convertView = getChildViewAt(null, recyclerView, currPos);
        ViewGroup convertFl = null;
        if (convertView != null) {
            convertFl = (ViewGroup) convertView.findViewById(containerId);
        }

        if (convertFl != null) {
            this.currPos = currPos;
            // Like the moments removal, this clears the secondary weak reference when the reused
            // view had a parent.
            removePlaylerSecondaryVideoPlayerFromParent();
            convertFl.removeAllViews();
            convertFl.addView(player);
            if (videoUrl == null) {
                videoUrl = "";
            }
            Uri uri = Uri.parse(videoUrl);
            String uriParams = uri.getQueryParameter("video");
            if (uriParams != null && !TextUtils.isEmpty(uriParams)) {
                player.setVideoInfo(uriParams, isSecondaryVertical);
            } else {
                player.setVideoInfo(videoUrl, isSecondaryVertical);
            }
            player.invalidate();
            if (thumbUrl != null && thumbUrl.length() > 0)
                imageLoader.displayImage(thumbUrl, player.thumbView);
            player.setSpeed(speed);

            player.handleStartBtnClick();
        }
        this.recyclerView = recyclerView;
        this.containerId = containerId;
    }


    /**
     * Plays a sketch module video in the container found by id anywhere under the given ViewGroup,
     * not by row position, and does not update currPos. The horizontal sketch player is torn down
     * and forgotten first, so only one of the two sketch players exists at a time.
     */
    public void recyclerViewSketchVideoPlayer(ViewGroup recyclerView, int containerId, String videoUrl
            , SketchModuleListVideoView.OnSurfaceContainerClickListener listener, boolean isVertical, int moduleMenuId) {
        removeTinyVideo();
        if (getCurrentSketchModuleHoriListVideo() != null) {
            getCurrentSketchModuleHoriListVideo().onDestroy();
            getCurrentSketchModuleHoriListVideo().releaseOrientation();
            removeSketchPlayerHoriFromParent();
            // Dropping the reference makes recyclerViewSketchHoriVideoPlayer build a new view next
            // time.
            sketchModuleHoriVideoViewWeakReference = null ;
        }
        SketchModuleListVideoView player = getCurrentSketchModuleListVideo();
        if (player == null) {
            // Sketch removal never clears its weak reference, so a detached sketch view is reused
            // until it is collected.
            player = new SketchModuleListVideoView(recyclerView.getContext());
            sketchModuleListVideoViewWeakReference = new WeakReference<SketchModuleListVideoView>(player);
        } else {
            player.onDestroy();
        }
        // Module id and click listener are reapplied on every call, unlike the moments listener.
        player.setModuleMenuid(moduleMenuId);
        player.setOnSurfaceContainerClick(listener);
        ViewGroup convertFl = null;
        if (recyclerView != null) {
            convertFl = (ViewGroup) recyclerView.findViewById(containerId);
        }

        if (convertFl != null) {
            removeSketchPlayerFromParent();
            convertFl.removeAllViews();
            convertFl.addView(player);
            Uri uri = Uri.parse(videoUrl);
            String uriParams = uri.getQueryParameter("video");
            if (uriParams != null && !TextUtils.isEmpty(uriParams)) {
                player.setVideoInfo(uriParams, isVertical);
            } else {
                player.setVideoInfo(videoUrl, isVertical);
            }
            player.invalidate();
            player.handleStartBtnClick();
        }
    }

    /**
     * Mirror of recyclerViewSketchVideoPlayer for the horizontal sketch player. It tears down and
     * forgets the vertical sketch player, then reuses or creates its own view and starts it.
     */
    public void recyclerViewSketchHoriVideoPlayer(ViewGroup recyclerView, int containerId, String videoUrl
            , SketchModuleListVideoView.OnSurfaceContainerClickListener listener, boolean isVertical, int moduleMenuId) {
        if (recyclerView == null) return;
        removeTinyVideo();
        if (getCurrentSketchModuleListVideo() != null) {
            getCurrentSketchModuleListVideo().onDestroy();
            getCurrentSketchModuleListVideo().releaseOrientation();
            removeSketchPlayerFromParent();
            sketchModuleListVideoViewWeakReference = null ;
        }
        SketchModuleListVideoView player = getCurrentSketchModuleHoriListVideo();
        if (player == null) {
            player = new SketchModuleListVideoView(recyclerView.getContext());
            sketchModuleHoriVideoViewWeakReference = new WeakReference<SketchModuleListVideoView>(player);
        } else {
            player.onDestroy();
        }
        player.setModuleMenuid(moduleMenuId);
        player.setOnSurfaceContainerClick(listener);
        ViewGroup convertFl = null;
        if (recyclerView != null) {
            convertFl = (ViewGroup) recyclerView.findViewById(containerId);
        }

        if (convertFl != null) {
            removeSketchPlayerHoriFromParent();
            convertFl.removeAllViews();
            convertFl.addView(player);
            Uri uri = Uri.parse(videoUrl);
            String uriParams = uri.getQueryParameter("video");
            if (uriParams != null && !TextUtils.isEmpty(uriParams)) {
                player.setVideoInfo(uriParams, isVertical);
            } else {
                player.setVideoInfo(videoUrl, isVertical);
            }
            player.invalidate();
            player.handleStartBtnClick();
        }
    }

    /**
     * Moves playback to the floating window. Each of the six inline players that is still
     * reachable is stopped, has its orientation released and is detached from its row.
     */
    public void tinyVideoPlayer(String videoUrl, Context context) {
        if (getCurrentVideoPlayer() != null) {
            getCurrentVideoPlayer().onDestroy();
            getCurrentVideoPlayer().releaseOrientation();
            removePlayerFromParent();
        }
        if (getCurrentSketchModuleListVideo() != null) {
            getCurrentSketchModuleListVideo().onDestroy();
            getCurrentSketchModuleListVideo().releaseOrientation();
            removeSketchPlayerFromParent();
        }
        if (getCurrentSketchModuleHoriListVideo() != null) {
            getCurrentSketchModuleHoriListVideo().onDestroy();
            getCurrentSketchModuleHoriListVideo().releaseOrientation();
            removeSketchPlayerHoriFromParent();
        }
        if (getCurrentMomentsVideoPlayer() != null) {
            getCurrentMomentsVideoPlayer().onDestroy();
            getCurrentMomentsVideoPlayer().releaseOrientation();
            removeMomentsPlayerFromParent();
        }
        if (getPlayletHomeVideoPlayer() != null) {
            getPlayletHomeVideoPlayer().onDestroy();
            getPlayletHomeVideoPlayer().releaseOrientation();
            removePlayletHomeVideoPlayerFromParent();
        }
        if (getPlayletSecondaryVideoPlayer() != null) {
            getPlayletSecondaryVideoPlayer().onDestroy();
            getPlayletSecondaryVideoPlayer().releaseOrientation();
            removePlaylerSecondaryVideoPlayerFromParent();
        }
        // An existing floating view is reused as is. Its path is set here only when the view is
        // new; for a reused view, only the tiny-window branch below changes it.
        floatVideo = getCurrentFloatVideoView();
        if (floatVideo == null) {
            floatVideo = new NewsItemFloatVideo(context);
            floatVideoViewWeakReference = new WeakReference<NewsItemFloatVideo>(floatVideo);
            floatVideo.setVideoPath(videoUrl);
            floatVideo.getTinyCloseBtnRight().setVisibility(View.VISIBLE);
        }
        //判断现在是否处于tinyWindow多window的状态
        if (floatVideo.isTinyWindow()) {
            //需要切换url的情况
            if (!TextUtils.equals(videoUrl, floatVideo.getVideoUrl())) {
                floatVideo.changeVideoPath(videoUrl, true);
            }
        } else {
            // From API 23, drawing over other apps needs the overlay permission; without it,
            // showOverlayWindow is called instead of switching.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(floatVideo.getContext())) {
                    floatVideo.showOverlayWindow();
                } else {
                    // After 300 ms on a Handler bound to the calling thread's Looper, the view
                    // switches to the tiny window and starts. The null check covers
                    // releaseTinyVideo running during the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (floatVideo == null) return;
                            floatVideo.changeToTinyWindow();
                            floatVideo.handleStartBtnClick();
                        }
                    }, 300);
                }
            } else {
                // Below API 23 the permission check is skipped and the same delayed switch runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (floatVideo == null) return;
                        floatVideo.changeToTinyWindow();
                        floatVideo.handleStartBtnClick();
                    }
                }, 300);
            }
        }
    }

    /**
     * isHome picks the home player, otherwise the secondary one. A playing player is paused around
     * the speed change and then restarted; otherwise only the speed is set.
     */
    public void setPlayletSpeed(float speed, boolean isHome) {
        if (isHome) {
            PlayletListVideoView player = getPlayletHomeVideoPlayer();
            if (player != null) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                    player.setSpeed(speed);
                    player.start();
                } else {
                    player.setSpeed(speed);
                }
            }
        } else {
            PlayletListVideoView player = getPlayletSecondaryVideoPlayer();
            if (player != null) {
                if (player != null && player.isPlaying()) {
                    player.pause();
                    player.setSpeed(speed);
                    player.start();
                } else {
                    player.setSpeed(speed);
                }
            }
        }
    }

    /**
     * position is in seconds and is converted to milliseconds with int multiplication, so 90 seeks
     * to 90000; values above 2147483 overflow.
     */
    public void seekPlayletTo(int position, boolean isHome) {
        if (isHome) {
            PlayletListVideoView player = getPlayletHomeVideoPlayer();
            if (player != null) {
                player.seekTo(position * 1000);
            }
        } else {
            PlayletListVideoView player = getPlayletSecondaryVideoPlayer();
            if (player != null) {
                player.seekTo(position * 1000);
            }
        }
    }

    /**
     * Milliseconds become whole seconds by integer division, so 12999 ms gives 12; the result is 0
     * when the chosen player is gone.
     */
    public int getCurrentPlayletPosition(boolean isHome) {
        if (isHome) {
            PlayletListVideoView player = getPlayletHomeVideoPlayer();
            if (player != null) {
                return (player.getCurrentPosition() / 1000);
            }
        } else {
            PlayletListVideoView player = getPlayletSecondaryVideoPlayer();
            if (player != null) {
                return (player.getCurrentPosition() / 1000);
            }
        }
        return 0;
    }

    /**
     * Reflects the list player only; no other player kind is consulted.
     */
    public boolean isFullScreen() {
        if (currentVideoPlayer != null) return currentVideoPlayer.isFullScreen;
        return false;
    }

    /**
     * 全屏时返回键按下事件处理
     */
    public boolean onBackKeyPressed() {
        // Returning true tells the caller the back press was consumed by the full-screen button
        // handler; false leaves it to the caller's default handling.
        if (currentVideoPlayer != null && currentVideoPlayer.isFullScreen) {
            currentVideoPlayer.handleFullScreenBtnClick();
            return true;
        }
        return false;
    }

    /**
     * Must run before the first moments player is created and before any offset or toggle call,
     * since both read these sizes.
     */
    public void setScreenParams(int screenWidth, int screenHeight, int statusBarHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.statusBarHeight = statusBarHeight;
        // Integer math: a width of 1080 gives 1080 * 9 / 16 = 607, so a 1920-high screen yields
        // peekHeight 1313.
        this.peekHeight = screenHeight - screenWidth * 9 / 16;
    }

    /**
     * Playlet counterpart: stores the screen size and the playlet view height, for example 1920 -
     * 72 = 1848 with a 72 px status bar. statusBarHeight itself is not stored here.
     */
    public void setPlayletPlayerParams(int screenWidth, int screenHeight, int statusBarHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.playletPlayerHeight = screenHeight - statusBarHeight;
        this.peekHeight = screenHeight - screenWidth * 9 / 16;
    }

    /**
     * Holds ad values for other code to read through the getters; nothing in this class uses them.
     */
    public void setVideoAdContent(String adResource, String adUrl) {
        this.adResource = adResource;
        this.adUrl = adUrl;
    }

    public String getAdResource() {
        return adResource;
    }

    public String getAdUrl() {
        return adUrl;
    }


    /**
     * Stops and detaches the vertical sketch player but keeps its reference, so the next sketch
     * play call reuses the view.
     */
    public void releaseSketchVideo() {
        SketchModuleListVideoView player = getCurrentSketchModuleListVideo();
        if (player != null) {
            player.onDestroy();
            player.releaseOrientation();
        }
        removeSketchPlayerFromParent();
    }

    public void releaseSketchHoriVideo() {
        SketchModuleListVideoView player = getCurrentSketchModuleHoriListVideo();
        if (player != null) {
            player.onDestroy();
            player.releaseOrientation();
        }
        removeSketchPlayerHoriFromParent();
    }

    /**
     * Stops and detaches the list, moments, both sketch and secondary playlet players; the home
     * playlet player and the floating window are left alone. Each detach runs even if its player
     * is null, because the removal methods check for that.
     */
    public void release() {
        ListIjkVideoView player = getCurrentVideoPlayer();
        if (player != null) {
            player.onDestroy();
            player.releaseOrientation();
        }
        removePlayerFromParent();
        MomentsListVideoView momentsListVideoView = getCurrentMomentsVideoPlayer();
        if (momentsListVideoView != null) {
            momentsListVideoView.onDestroy();
            momentsListVideoView.releaseOrientation();
        }
        removeMomentsPlayerFromParent();

        SketchModuleListVideoView player1 = getCurrentSketchModuleListVideo();
        if (player1 != null) {
            player1.onDestroy();
            player1.releaseOrientation();
        }
        removeSketchPlayerFromParent();

        SketchModuleListVideoView player2 = getCurrentSketchModuleHoriListVideo();
        if (player2 != null) {
            player2.onDestroy();
            player2.releaseOrientation();
        }
        removeSketchPlayerHoriFromParent();

        PlayletListVideoView playletListVideoView = getPlayletSecondaryVideoPlayer();
        if (playletListVideoView != null) {
            playletListVideoView.onDestroy();
            playletListVideoView.releaseOrientation();
        }
        removePlaylerSecondaryVideoPlayerFromParent();
    }

    /**
     * Only detaches the view; currentVideoPlayer stays set, so the same view is reused.
     */
    public void removePlayerFromParent() {
        if (currentVideoPlayer != null && currentVideoPlayer.getParent() != null) {
            ((ViewGroup) currentVideoPlayer.getParent()).removeView(currentVideoPlayer);
            videoViewWeakReference = null ;
        }
    }

    /**
     * Detaching also drops the moments weak reference, so getCurrentMomentsVideoPlayer returns
     * null afterwards.
     */
    public void removeMomentsPlayerFromParent() {
        FrameLayout momentsListVideoView = getCurrentMomentsVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            ((ViewGroup) momentsListVideoView.getParent()).removeView(momentsListVideoView);
            momentsVideoViewWeakReference = null ;
        }
    }

    /**
     * Unlike the moments and playlet removals, the sketch removals keep their reference.
     */
    public void removeSketchPlayerFromParent() {
        FrameLayout momentsListVideoView = getCurrentSketchModuleListVideo();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            ((ViewGroup) momentsListVideoView.getParent()).removeView(momentsListVideoView);
        }
    }

    public void removeSketchPlayerHoriFromParent() {
        FrameLayout momentsListVideoView = getCurrentSketchModuleHoriListVideo();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            ((ViewGroup) momentsListVideoView.getParent()).removeView(momentsListVideoView);
        }
    }

    public void removePlaylerSecondaryVideoPlayerFromParent() {
        FrameLayout momentsListVideoView = getPlayletSecondaryVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            ((ViewGroup) momentsListVideoView.getParent()).removeView(momentsListVideoView);
            playletSecondaryVideoViewWeakReference = null ;
        }
    }

    public void removePlayletHomeVideoPlayerFromParent() {
        FrameLayout momentsListVideoView = getPlayletHomeVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            ((ViewGroup) momentsListVideoView.getParent()).removeView(momentsListVideoView);
            playletHomeVideoViewWeakReference = null ;
        }
    }

    /**
     * Follows a sliding panel for the moments player: offset 0 leaves the view at full size, and
     * values above 1 are ignored. Vertical videos shrink toward the top centre; other videos move
     * up by up to half the panel height.
     */
    public void changeVideoOffset(float offset) {
        FrameLayout momentsListVideoView = getCurrentMomentsVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            if (offset > 1) return;
            if (isVertical) {
                int tempHeight = screenHeight - peekHeight;
                float pivotX = screenWidth / 2f;
                // With a screen height of 1920 and peekHeight 1313, offset 0 gives (607 + 1313) /
                // 1920 = 1.0 and offset 1 gives 607 / 1920 ≈ 0.32.
                scale = (tempHeight + peekHeight * (1 - offset)) / screenHeight;
                Log.d("changeVideoOffset", "changeVideoOffset: scale = " + scale);
                momentsListVideoView.setScaleX(scale);
                // A pivot at the top centre keeps the top edge fixed while the view shrinks.
                momentsListVideoView.setPivotX(pivotX);
                momentsListVideoView.setPivotY(0);
                momentsListVideoView.setScaleY(scale);
            } else {
                // Offset 1 with peekHeight 1313 moves the view to y = -656.5.
                momentsListVideoView.setY(-offset * peekHeight / 2.0f);
            }
        }
    }

    /**
     * Secondary playlet version using the caller's peekHeight, which shadows the field. Its scale
     * runs from offset -1 to 0: with a height of 1920 and peekHeight 1000, -1 gives (920 + 1000) /
     * 1920 = 1.0 and 0 gives 920 / 1920 ≈ 0.48.
     */
    public void changePlayletSecondaryVideoOffset(float offset, int peekHeight) {
        FrameLayout momentsListVideoView = getPlayletSecondaryVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            if (offset > 1) return;
            if (isSecondaryVertical) {
                int tempHeight = screenHeight - peekHeight;
                float pivotX = screenWidth / 2f;
                scale = (tempHeight + peekHeight * (-offset)) / screenHeight;
                Log.d("changeVideoOffset", "changeVideoOffset: scale = " + scale);
                momentsListVideoView.setScaleX(scale);
                momentsListVideoView.setPivotX(pivotX);
                momentsListVideoView.setPivotY(0);
                momentsListVideoView.setScaleY(scale);
            } else {
                // The horizontal case shifts the view down: offset 0 with peekHeight 1000 sets y =
                // 500, and offset 1 sets y = 0.
                momentsListVideoView.setY((1 - offset) * peekHeight / 2.0f);
            }
        }
    }

    /**
     * Home playlet version with the same formulas as the secondary one, except that any offset
     * above 0 is ignored, so only offsets of 0 and below change the view.
     */
    public void changePlayletHomeVideoOffset(float offset, int peekHeight) {
        FrameLayout momentsListVideoView = getPlayletHomeVideoPlayer();
        Log.d("changeVideoOffset", "changeVideoOffset: offset = " + offset);
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            if (offset > 0) return;
            if (isHomePlayletVertical) {
                int tempHeight = screenHeight - peekHeight;
                float pivotX = screenWidth / 2f;
                scale = (tempHeight + peekHeight * (-offset)) / screenHeight;
                Log.d("changeVideoOffset", "changeVideoOffset: scale = " + scale);
                momentsListVideoView.setScaleX(scale);
                momentsListVideoView.setPivotX(pivotX);
                momentsListVideoView.setPivotY(0);
                momentsListVideoView.setScaleY(scale);
            } else {
                momentsListVideoView.setY((1 - offset) * peekHeight / 2.0f);
            }
        }
    }

    /**
     * The list player is paused unconditionally. The others are paused only when playing, and each
     * is first flagged with setPausePassive(true). The floating window is closed rather than
     * paused.
     */
    public void onPause() {
        ListIjkVideoView videoView = getCurrentVideoPlayer();
        if (videoView != null) {
            videoView.pause();
        }
        MomentsListVideoView momentsListVideoView = getCurrentMomentsVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.isPlaying()) {
            momentsListVideoView.setPausePassive(true);
            momentsListVideoView.pause();
        }
        SketchModuleListVideoView sketchModuleListVideoView = getCurrentSketchModuleListVideo();
        if (sketchModuleListVideoView != null && sketchModuleListVideoView.isPlaying()) {
            sketchModuleListVideoView.setPausePassive(true);
            sketchModuleListVideoView.pause();
        }
        SketchModuleListVideoView sketchModuleListVideoView1 = getCurrentSketchModuleHoriListVideo();
        if (sketchModuleListVideoView1 != null && sketchModuleListVideoView1.isPlaying()) {
            sketchModuleListVideoView1.setPausePassive(true);
            sketchModuleListVideoView1.pause();
        }
        PlayletListVideoView playletListVideoView = getPlayletHomeVideoPlayer();
        if (playletListVideoView != null && playletListVideoView.isPlaying()) {
            playletListVideoView.setPausePassive(true);
            playletListVideoView.pause();
        }
        PlayletListVideoView playletListVideoView1 = getPlayletSecondaryVideoPlayer();
        if (playletListVideoView1 != null && playletListVideoView1.isPlaying()) {
            playletListVideoView1.setPausePassive(true);
            playletListVideoView1.pause();
        }

        if(getCurrentFloatVideoView() != null){
            removeTinyVideo();
        }
    }

    /**
     * Show/hide step for the moments player. Showing uses the changeVideoOffset formula. Hiding
     * returns early when scale is already 1 or y is already 0, otherwise it grows the view back
     * with offset: offset 1 restores scale (607 + 1313) / 1920 = 1.0.
     */
    public void toggleComments(boolean isShow, float offset) {
        FrameLayout momentsListVideoView = getCurrentMomentsVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            if (isVertical) {
                int tempHeight = screenHeight - peekHeight;
                float pivotX = screenWidth / 2f;
                if (isShow)
                    scale = (tempHeight + peekHeight * (1 - offset)) / screenHeight;
                else {
                    // Because scale is shared, a value of 1 left by a playlet method also stops
                    // this hide step.
                    if (scale == 1) return;
                    else scale = (tempHeight + peekHeight * (offset)) / screenHeight;
                }
                momentsListVideoView.setScaleX(scale);
                momentsListVideoView.setPivotX(pivotX);
                momentsListVideoView.setPivotY(0);
                momentsListVideoView.setScaleY(scale);
            } else {
                if(isShow){
                    momentsListVideoView.setY(-offset * peekHeight / 2.0f);
                }else{
                    if(momentsListVideoView.getY() == 0){
                        return;
                    }else {
                        // Offset 0 with peekHeight 1313 sets y = -656.5; offset 1 brings the view
                        // back to y = 0.
                        momentsListVideoView.setY(-(1 - offset) * peekHeight / 2.0f);
                    }
                }
            }
            Log.d("toggleComments", "toggleComments: height = " + momentsListVideoView.getHeight());
        }
    }

    /**
     * Same show/hide logic for the home playlet player, using the caller's peekHeight and the
     * shared scale field.
     */
    public void togglePlayletHomeComments(boolean isShow, float offset, int peekHeight) {
        FrameLayout momentsListVideoView = getPlayletHomeVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            if (isHomePlayletVertical) {
                int tempHeight = screenHeight - peekHeight;
                float pivotX = screenWidth / 2f;
                if (isShow)
                    scale = (tempHeight + peekHeight * (1 - offset)) / screenHeight;
                else {
                    if (scale == 1) return;
                    else scale = (tempHeight + peekHeight * (offset)) / screenHeight;
                }
                momentsListVideoView.setScaleX(scale);
                momentsListVideoView.setPivotX(pivotX);
                momentsListVideoView.setPivotY(0);
                momentsListVideoView.setScaleY(scale);
            } else {
                if(isShow){
                    momentsListVideoView.setY(-offset * peekHeight / 2.0f);
                }else{
                    if(momentsListVideoView.getY() == 0){
                        return;
                    }else {
                        momentsListVideoView.setY(-(1 - offset) * peekHeight / 2.0f);
                    }
                }
            }
            Log.d("toggleComments", "toggleComments: height = " + momentsListVideoView.getHeight());
        }
    }

    /**
     * Same show/hide logic for the secondary playlet player, using the caller's peekHeight and the
     * shared scale field.
     */
    public void togglePlaylerSecondaryComments(boolean isShow, float offset, int peekHeight) {
        FrameLayout momentsListVideoView = getPlayletSecondaryVideoPlayer();
        if (momentsListVideoView != null && momentsListVideoView.getParent() != null) {
            if (isSecondaryVertical) {
                int tempHeight = screenHeight - peekHeight;
                float pivotX = screenWidth / 2f;
                if (isShow)
                    scale = (tempHeight + peekHeight * (1 - offset)) / screenHeight;
                else {
                    if (scale == 1) return;
                    else scale = (tempHeight + peekHeight * (offset)) / screenHeight;
                }
                momentsListVideoView.setScaleX(scale);
                momentsListVideoView.setPivotX(pivotX);
                momentsListVideoView.setPivotY(0);
                momentsListVideoView.setScaleY(scale);
            } else {
                if(isShow){
                    momentsListVideoView.setY(-offset * peekHeight / 2.0f);
                }else{
                    if(momentsListVideoView.getY() == 0){
                        return;
                    }else {
                        momentsListVideoView.setY(-(1 - offset) * peekHeight / 2.0f);
                    }
                }
            }
            Log.d("toggleComments", "toggleComments: height = " + momentsListVideoView.getHeight());
        }
    }
}
