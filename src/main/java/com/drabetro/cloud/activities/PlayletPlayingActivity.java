/*
 * Plays an album of episodes as a full-height, snap-paged RecyclerView, creating a video player
 * inside whichever page comes to rest. loadData fetches the album, onDetailLoaded fills the list
 * and picks the start episode, and initVideoAndAd attaches the first player once layout is done.
 * After that, scroll-idle events and completion callbacks drive playEpisode, which handles the
 * per-episode bookkeeping. The comment, share, speed and episode overlays push the video up while
 * open, through IjkVideoPlayerManager calls fed by 0-to-1 animators and drag offsets. isHomePlayer
 * picks which of the manager's two player sets every call uses, and the lifecycle methods save
 * progress, tracking and wake-lock state.
 */
package com.drabetro.cloud.activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.base.WakeLockManager;
import com.drabetro.cloud.cjy.task.learn.LearnHelper;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.comment.response.TopicLoadResp;
import com.drabetro.cloud.entities.AdEntity;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.PlayletAlbumEntity;
import com.drabetro.cloud.entities.ShareModuleEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.GridSpaceDecoration;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.vpbottomsheet.AllEpisodesBottomSheet;
import com.drabetro.cloud.views.vpbottomsheet.ViewPagerBottomSheetBehavior;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.adapter.OnAddPhotoListener;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.MomentsListVideoView;
import com.zt.player.PlayletListVideoView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.CommentAdapter;
import app.cloud.common.adapter.HorizontalSpeedAdapter;
import app.adapter.PlayletAdapter;
import app.adapter.PlayletShareAdapter;
import app.adapter.SpeedAdapter;
import app.misc.CollectApi;
import app.misc.CommentActions;
import app.misc.ContentRequester;
import app.misc.EventBusHelper;
import app.misc.ShareDialogHelper;
import app.upload.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the retry listener for the loading view and as the item-click listener for
 * PlayletAdapter pages; View clicks reach onClick because each control registers this activity.
 */
public class PlayletPlayingActivity extends BaseActivity implements LoadingView.LoadingRetryListener, BaseRecyclerAdapter.OnItemClickListener {

    private ImageView videoBackground;

    private ImageView backButton;

    private TextView episodeNumText;

    private RecyclerView episodeList;

    private ImageView speedIcon;

    private TextView speedText;

    private TextView moreText;

    private FrameLayout shareIcon;

    private LoadingView loadingView;

    private PlayletAdapter playletAdapter;
    private PagerSnapHelper snapHelper;
    /**
     * Index of the playing episode in episodes. playEpisode and onPause read it as the episode
     * being left or paused, so it may only change after that work is done.
     */
    private int currentIndex;
    private NewItem playletItem;
    /**
     * Album list from the detail response; it stays null until onDetailLoaded, which is why
     * onResume and onPause check it first.
     */
    private List<NewItem> episodes;
    /**
     * recordEpisodeView replaces this each time an episode starts, so share, report and detail
     * actions use the most recently loaded entity.
     */
    private NewsDetailEntity detailEntity;
    /**
     * A single completion listener handed to every player that playEpisode or initVideoAndAd
     * creates.
     */
    private MomentsListVideoView.MomentsListVideoPlayStateChangeListener videoStateListener;
    /**
     * Selects the home or secondary player methods in every IjkVideoPlayerManager call in this
     * class.
     */
    protected boolean isHomePlayer = true;
    private int screenWidth;
    private int screenHeight;
    private Dialog speedDialog;
    /**
     * Both lists hold the same five speeds; verticalSpeeds is ordered fastest first and
     * horizontalSpeeds slowest first.
     */
    private List<Float> verticalSpeeds;
    private List<Float> horizontalSpeeds;
    /**
     * Shared by both speed pickers and passed to each new player, so a chosen speed carries over
     * to later episodes.
     */
    private float playSpeed = 1.0f;
    private OpenCmsClient commentRequest;
    /**
     * A page that returns this many comments keeps pull-up loading enabled.
     */
    private int pageSize = 20;
    private FiveNewsDetailBottomView commentView;
    /**
     * Last non-settling state of the comment dialog's behavior, read by its onSlide.
     */
    private int commentSheetStateValue;
    private BottomSheetDialog commentDialog;
    private BottomSheetBehavior<View> commentBehavior;
    private PullToRefreshRecyclerView commentRefreshLayout;
    private RecyclerViewWithHeaderFooter commentRecycler;
    private CommentAdapter commentAdapter;
    private LinearLayout noCommentLayout;
    private String currentContentId;
    private String shareSiteId;
    /**
     * 1-based number of the last comment page that loaded successfully.
     */
    private int commentPage = 1;
    private TextView tvCommentTitle;
    /**
     * Seconds, not milliseconds, matching what updateRefreshTime saves.
     */
    private long lastRefreshTime;
    /**
     * Item the comment sheet was last opened for; pull-up loading requests its next page.
     */
    private NewItem currentCommentItem;
    private int commentCount;
    /**
     * Latest support-state map delivered to commentHandler.
     */
    private HashMap<Long, Boolean> commentSupports;

    /**
     * Builds the share sheet on first use and reuses it afterwards; every call ends by expanding
     * its behavior and showing it. Besides share channels, it holds clear-screen, report and a
     * speed strip, and each of their clicks dismisses the sheet first.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_playlet_share, null);
            LinearLayout wechatShare = rootView.findViewById(R.id.wechat_share);
            LinearLayout wechatMomentsShare = rootView.findViewById(R.id.wechat_moments_share);
            LinearLayout weiboShare = rootView.findViewById(R.id.weibo_share);
            LinearLayout qqShare = rootView.findViewById(R.id.qq_share);
            LinearLayout llClearScreen = rootView.findViewById(R.id.ll_clear_screen);
            LinearLayout llReport = rootView.findViewById(R.id.ll_report);
            RecyclerView verticalSpeedRecycler = rootView.findViewById(R.id.recycler_speed);
            RecyclerView shareRecycler = rootView.findViewById(R.id.recycler_share);

            wechatShare.setOnClickListener(this);
            weiboShare.setOnClickListener(this);
            qqShare.setOnClickListener(this);
            wechatMomentsShare.setOnClickListener(this);
            llClearScreen.setOnClickListener(this);
            llReport.setOnClickListener(this);
            // Five-column grid with fixed horizontal spacing for the share module icons.
            shareRecycler.setLayoutManager(new GridLayoutManager(this, 5));
            shareRecycler.addItemDecoration(new GridSpaceDecoration(5, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_20DP), 0, false));
            final List<ShareModuleEntity> shareModules = new ArrayList<>();

            // Each share channel key found in the template configuration adds one module, and the
            // module type is what the click switch below maps to a platform code. The last two
            // checks test the same key, so that key adds both module 4 and module 5.
            HashSet<String> shareConfig = TemplateManager.getShareConfigName(this);
            if (shareConfig.contains("WeixiSession")) {
                shareModules.add(new ShareModuleEntity(1));
            }
            if (shareConfig.contains("WeixiTimeline")) {
                shareModules.add(new ShareModuleEntity(2));
            }
            if (shareConfig.contains("SinaWeibo")) {
                shareModules.add(new ShareModuleEntity(3));
            }
            if (shareConfig.contains("QQ")) {
                shareModules.add(new ShareModuleEntity(4));
            }
            if (shareConfig.contains("QQ")) {
                shareModules.add(new ShareModuleEntity(5));
            }
            // With no configured channels the grid gets no adapter and stays empty.
            if (shareModules.size() > 0) {
                BaseRecyclerAdapter<ShareModuleEntity> mAdapter = new PlayletShareAdapter();
                shareRecycler.setAdapter(mAdapter);
                mAdapter.setData(this, shareModules);
                mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // module type -> platform code expected by the share helper
                        switch (shareModules.get(position).type) {
                            case 1:
                                shareDialog.dismiss();
                                ShareDialogHelper.shareToPlatform(activity, detailEntity, 3);
                                break;
                            case 2:
                                shareDialog.dismiss();
                                ShareDialogHelper.shareToPlatform(activity, detailEntity, 5);
                                break;
                            case 3:
                                shareDialog.dismiss();
                                ShareDialogHelper.shareToPlatform(activity, detailEntity, 1);
                                break;
                            case 4:
                                shareDialog.dismiss();
                                ShareDialogHelper.shareToPlatform(activity, detailEntity, 2);
                                break;
                            case 5:
                                shareDialog.dismiss();
                                ShareDialogHelper.shareToPlatform(activity, detailEntity, 4);
                                break;
                        }
                    }
                });
            }

            // The strip uses horizontalSpeeds in ascending order. The selected cell comes from
            // indexOf on playSpeed, so 1.0 gives position 1, and a speed not in the list gives -1.
            verticalSpeedRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            final HorizontalSpeedAdapter verticalSpeedAdapter = new HorizontalSpeedAdapter();
            verticalSpeedAdapter.setData(this, horizontalSpeeds);
            verticalSpeedAdapter.setSelectedPosition(horizontalSpeeds.indexOf(playSpeed));
            verticalSpeedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Storing the speed first means players created later by playEpisode start at
                    // it; the call after it applies it to the running player.
                    playSpeed = horizontalSpeeds.get(position);
                    IjkVideoPlayerManager.getInstance().setPlayletSpeed(playSpeed, isHomePlayer);
                    verticalSpeedAdapter.setSelectedPosition(position);
                    shareDialog.dismiss();
                }
            });
            verticalSpeedRecycler.setAdapter(verticalSpeedAdapter);

            shareDialog = new BottomSheetDialog(this, R.style.BottomDialog);
            // Zero dim keeps the video visible behind the sheet, and the standard sheet container
            // is made transparent so the inflated layout's own background shows.
            shareDialog.getWindow().setDimAmount(0f);
            shareDialog.setContentView(rootView);
            View d = shareDialog.getWindow().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            d.setBackground(new ColorDrawable(Color.TRANSPARENT));

            FrameLayout sheet = shareDialog.getDelegate().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            if (sheet != null) {
                // careful holds the default 365dp height, and the sheet uses 400dp instead when
                // getIsCarefulVersion is true. The same sheetHeight goes to every video toggle and
                // offset call, so the video moves by exactly the sheet's height.
                int careful = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_365DP);
                int sheetHeight = AppData.getInstance().getIsCarefulVersion(this) ? getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_400DP) : careful;

                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
                params.height = sheetHeight;
                sheet.setLayoutParams(params);

                shareBehavior = BottomSheetBehavior.from(sheet);
                // A zero peek height means a swipe down ends in STATE_COLLAPSED with nothing
                // visible, which onStateChanged below treats as a dismissal.
                shareBehavior.setPeekHeight(0);

                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A single-value ofFloat animates from 0 to 1 over 500 ms; with the show
                        // flag false, each fraction moves the video back as the sheet closes.
                        ValueAnimator animator = ValueAnimator.ofFloat(1);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (isHomePlayer) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(false, (float) animation.getAnimatedValue(), sheetHeight);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(false, (float) animation.getAnimatedValue(), sheetHeight);
                                }
                            }
                        });
                        animator.start();
                        // Hiding the behavior after dismissal leaves it in a known state for the
                        // next show.
                        shareBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                shareDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The same 0-to-1 animation with the show flag true moves the video up by
                        // sheetHeight as the sheet opens.
                        ValueAnimator animator = ValueAnimator.ofFloat(1);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (isHomePlayer) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(true, (float) animation.getAnimatedValue(), sheetHeight);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(true, (float) animation.getAnimatedValue(), sheetHeight);
                                }
                            }
                        });
                        animator.start();
                        shareBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
                shareBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // Drag offsets move the video only while the recorded state is DRAGGING.
                        // Because settling is never recorded, a settle that follows a finger drag
                        // keeps following it, while a settle started by show or dismiss is left to
                        // the animators.
                        if (shareSheetState == BottomSheetBehavior.STATE_DRAGGING) {
                            if (isHomePlayer) {
                                IjkVideoPlayerManager.getInstance().changePlayletHomeVideoOffset(slideOffset, sheetHeight);
                            } else {
                                IjkVideoPlayerManager.getInstance().changePlayletSecondaryVideoOffset(slideOffset, sheetHeight);
                            }
                        }
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // A collapse at zero peek height means the sheet is fully down, so the
                        // dialog is dismissed and the behavior reset to hidden.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            if (shareDialog.isShowing()) {
                                shareDialog.dismiss();
                            }
                            shareBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        // STATE_SETTLING is skipped so shareSheetState keeps the state that
                        // started the motion; for example, DRAGGING stays recorded while the sheet
                        // settles after the finger lifts.
                        if (newState != BottomSheetBehavior.STATE_SETTLING) {
                            shareSheetState = newState;
                        }
                    }
                });
            }
        }
        shareBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        shareDialog.show();
    }

    /**
     * Full-width dialog pinned to the bottom with a vertical list of speeds. It is built once and
     * reused, and the gravity and transparent background are applied again on every show.
     */
    private void showSpeedDialog() {
        if (speedDialog == null) {
            speedDialog = new Dialog(this, R.style.dialog);
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_playlet_speed, null);
            speedDialog.setContentView(rootView);
            speedDialog.setCancelable(true);
            speedDialog.setCanceledOnTouchOutside(true);

            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            // Width is forced to the screen width measured in initData, and height wraps the list.
            params.width = screenWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(params);

            ImageView close = rootView.findViewById(R.id.iv_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speedDialog.dismiss();
                }
            });

            RecyclerView verticalSpeedRecycler = rootView.findViewById(R.id.recycler_speed_vertical);
            verticalSpeedRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            final SpeedAdapter verticalSpeedAdapter = new SpeedAdapter();
            verticalSpeedAdapter.setData(this, verticalSpeeds);
            // verticalSpeeds is ordered fastest first, so 1.0 selects index 3 here, while the
            // share sheet's strip selects index 1 for the same speed.
            verticalSpeedAdapter.setSelectedIndex(verticalSpeeds.indexOf(playSpeed));
            verticalSpeedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Same sequence as the share sheet's strip: store, apply to the running
                    // player, mark the cell, close.
                    playSpeed = verticalSpeeds.get(position);
                    IjkVideoPlayerManager.getInstance().setPlayletSpeed(playSpeed, isHomePlayer);
                    verticalSpeedAdapter.setSelectedIndex(position);
                    speedDialog.dismiss();
                }
            });
            verticalSpeedRecycler.setAdapter(verticalSpeedAdapter);
        }

        Window window = speedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(R.color.transparent);
        speedDialog.show();
    }

    /**
     * Opens the album detail screen with the current entity, index and album item under request
     * code 50000, which onActivityResult handles, and pauses playback. The result can resume
     * playback or jump to another episode.
     */
    private void gotoDetail() {
        Intent intent = new Intent(this, PlayletDetailActivity.class);
        intent.putExtra("detail", detailEntity);
        intent.putExtra("position", currentIndex);
        intent.putExtra("playletItem", playletItem);
        startActivityForResult(intent, 50000);
        IjkVideoPlayerManager.getInstance().onPause();
    }

    /**
     * Mirrors the comments appended to commentAdapter so loadComments can tell whether any page
     * has loaded; playEpisode clears it together with the adapter.
     */
    private ArrayList<Comment> commentList = new ArrayList<>();

    private void addComments(ArrayList<Comment> comments) {
        commentAdapter.appendToList(comments);
    }

    /**
     * Ends the indicators for both pull directions whatever the outcome; only a successful load
     * updates and saves the last-refresh label.
     */
    private void finishRefresh(boolean finishedSuccess) {
        commentRefreshLayout.onPullDownRefreshComplete();
        commentRefreshLayout.onPullUpRefreshComplete();
        if (finishedSuccess) {
            updateRefreshTime();
        }
    }

    /**
     * Switches playback to the episode at index and seeks to recordTime when it is non-zero. Work
     * tied to the previous episode runs first, while currentIndex still points at it, and
     * currentIndex changes only after the new player is attached.
     */
    private void playEpisode(int index, int recordTime) {
        if (isHomePlayer) {
            // Any existing player of the selected set is torn down before a new one is attached to
            // the target page.
            IjkVideoPlayerManager.getInstance().destroyPlayletHomePlayer();
        } else {
            IjkVideoPlayerManager.getInstance().destory();
        }

        // pre is the episode being started and current is the one being left.
        NewItem pre = episodes.get(index);
        NewItem current = episodes.get(currentIndex);
        // Learning-task tracking stops for the episode being left when it carries a positive task
        // id.
        if (current.getTask_id() > 0) {
            taskHelper.stopLearn(this, current);
        }
        ActivityUtils.getIntegarl(activity, "SYS_READ");

        // A positive watchStartTime means a viewing stint is being timed. Its length is reported
        // for the episode being left, for example a start at 10,000 ms and a switch at 55,000 ms
        // reports 45,000, and then the timer restarts for the new episode.
        if (watchStartTime > 0) {
            NewItem item = episodes.get(currentIndex);
            EventTracker.getInstance().track(activity, item.getAppid(), "" + item.getContentid(), item.getTitle(), System.currentTimeMillis() - watchStartTime, item.getSiteid(), item.getPageSource(), "", "0");
        }
        watchStartTime = System.currentTimeMillis();

        // Resetting the page and content id makes the next loadComments call fetch page 1 for the
        // new episode instead of skipping it as a repeat; the old episode's comments are also
        // dropped from the list.
        commentPage = 1;
        currentContentId = null;
        if (commentAdapter != null) {
            commentList.clear();
            commentAdapter.clear();
        }

        // Taller-than-wide videos play fullscreen: 720 wide by 1280 high gives true, and 1920 by
        // 1080 gives false.
        boolean isFullscreen = pre.getHeight() > pre.getWidth();
        if (isHomePlayer) {
            // The player goes into the video_container of the page at index, with that page's
            // cover image and the current speed, and reports completion to videoStateListener.
            IjkVideoPlayerManager.getInstance().recyclerViewPlayletHomeVideoPlayer(episodeList, R.id.video_container, index, pre.getVideo(), pre.getThumb(), ImageLoader.getInstance(), currentCoverImage, isFullscreen, videoStateListener, playSpeed);
        } else {
            IjkVideoPlayerManager.getInstance().recyclerViewPlaylerSecondaryVideoPlayer(episodeList, R.id.video_container, index, pre.getVideo(), pre.getThumb(), ImageLoader.getInstance(), currentCoverImage, isFullscreen, videoStateListener, playSpeed);
        }
        // Zero means start from the beginning; scroll-driven switches always pass 0.
        if (recordTime != 0) {
            IjkVideoPlayerManager.getInstance().seekPlayletTo(recordTime, isHomePlayer);
        }
        currentIndex = index;
        episodeNumText.setText(getString(R.string.episode_num, index + 1));
        // Keeps the highlighted episode in an open episode sheet in step with playback.
        if (commentSheet != null && commentSheet.isDialogShowing()) {
            commentSheet.setCurrentPosition(currentIndex);
        }
        // Runs after currentIndex is updated, so it loads the new episode's content.
        recordEpisodeView();
    }

    /**
     * collectRequest is the in-flight status query, cancelled before a new one; isCollected is the
     * album's state as last reported by checkCollectStatus or flipped by a successful
     * toggleCollect.
     */
    private OpenCmsClient collectRequest;
    private boolean isCollected = false;

    /**
     * Sends logged-out users to login instead. Otherwise it sends the request matching the current
     * state, and only a success flips isCollected and updates the album item, the page adapter
     * and, if open, the episode sheet; a failure leaves everything unchanged.
     */
    private void toggleCollect() {
        if (!ActivityUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        if (isCollected) {
            // Removing uses the album's site id, the fixed app id 400 that onDetailLoaded also
            // assigns, and the album's content id and URL.
            CollectApi.cancelCollect(AccountUtils.getMemberId(this), playletItem.getSiteid(), 400, playletItem.getContentid(), playletItem.getUrl(), new CmsSubscriber(this) {
                @Override
                public void onSuccess(Object o) {
                    isCollected = !isCollected;
                    playletItem.setIs_collect(false);
                    playletAdapter.setCollected(false);
                    if (commentSheet != null && commentSheet.isDialogShowing()) {
                        commentSheet.setCollected(isCollected);
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        } else {
            CollectApi.collect(this, playletItem, new CmsSubscriber(this) {
                @Override
                public void onSuccess(Object o) {
                    // Points are requested only when adding to the collection, not when removing.
                    ActivityUtils.getIntegarl(PlayletPlayingActivity.this, "SYS_COLLECT");
                    isCollected = !isCollected;
                    playletItem.setIs_collect(true);
                    playletAdapter.setCollected(true);
                    if (commentSheet != null && commentSheet.isDialogShowing()) {
                        commentSheet.setCollected(isCollected);
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
    }

    /**
     * Both come from the launch intent; a non-empty albumId selects the album request in loadData,
     * and otherwise contentId builds a fallback item.
     */
    private String contentId;
    protected String albumId;

    /**
     * Success path shared by both loadData requests: it validates the album, sets up the album
     * item, applies saved progress, then fills the pager and starts video setup.
     */
    private void onDetailLoaded(NewsDetailEntity detail) {
        // A missing detail, a missing album list or an empty album shows the empty view and leaves
        // the screen without episodes.
        if (detail == null || detail.getAlbum() == null || detail.getAlbum().size() == 0) {
            loadingView.showEmptyView();
            return;
        }

        CTMediaCloudRequest.getInstance().requestStartTJ(detail.getStat_url());

        // playletItem may already hold the launch intent's item; either way it is rewritten here
        // to refer to the album, which the collection calls rely on.
        if (playletItem == null) {
            playletItem = new NewItem();
        }
        playletItem.setAppid(400);
        playletItem.setContentid(detail.getAlbuminfo().getId());
        playletItem.setIsshort(1);

        // For logged-in users, a locally saved history for this album overrides the server's
        // episode number and position; a saved number 3 with recordtime 42000 resumes the third
        // episode at that position.
        if (AccountUtils.isLogin(this)) {
            PlayletAlbumEntity history = AppData.getInstance().getPlayletHistory(this, detail.getAlbuminfo().getId(), AccountUtils.getMemberId(this));
            if (history != null) {
                Log.d("PlayletAlbumEntity", "playletHistory : " + history);
                detail.setNumber(history.getNumber());
                detail.setRecordtime(history.getRecordtime());
            }
        }

        detailEntity = detail;
        // Runs after playletItem gets the album id, because the status query is keyed by it.
        checkCollectStatus();
        episodeNumText.setText(getString(R.string.episode_num, detail.getNumber()));
        shareSiteId = detail.getSharesiteId();
        loadingView.hideLoadingView();
        episodes = detail.getAlbum();
        playletAdapter.setDetail(detail);
        playletAdapter.setData(this, episodes);
        // number is 1-based, so number 3 gives index 2. initVideoAndAd reads this index, so it
        // must run after the index is set.
        currentIndex = detail.getNumber() - 1;
        initVideoAndAd();
    }


    /**
     * True while any of the five overlays is open: the comment dialog, the speed dialog, the
     * helper's own share dialog, the share sheet or the episode sheet.
     */
    private boolean isAnyPanelShowing() {
        return (commentDialog != null && commentDialog.isShowing())
                || (speedDialog != null && speedDialog.isShowing())
                || ShareDialogHelper.dialogShowing
                || (shareDialog != null && shareDialog.isShowing())
                || (commentSheet != null && commentSheet.isDialogShowing());
    }

    /**
     * Sets up the one-page-at-a-time list, the completion listener shared by every player, and the
     * scroll listener that turns a settled page into a playEpisode call.
     */
    private void initEpisodeList() {
        // PagerSnapHelper makes each fling settle on exactly one page, so the snap view found
        // later is the page being shown.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(episodeList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        episodeList.setLayoutManager(layoutManager);
        // The activity is passed both as context and as the page click listener.
        playletAdapter = new PlayletAdapter(this, this);
        episodeList.setAdapter(playletAdapter);
        ((SimpleItemAnimator) episodeList.getItemAnimator()).setSupportsChangeAnimations(false);

        videoStateListener = new MomentsListVideoView.MomentsListVideoPlayStateChangeListener() {
            @Override
            public void onPlayBackComplete() {
                // While a panel is open the current episode loops instead of advancing
                if (isAnyPanelShowing()) {
                    // Looping is a seek to 0 followed by a start on whichever player set is
                    // active; if no player exists, nothing happens and the episode does not
                    // advance either.
                    PlayletListVideoView player = null;
                    if (isHomePlayer) {
                        player = IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer();
                    } else {
                        player = IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer();
                    }
                    if (player != null) {
                        player.seekTo(0);
                        player.handleStartBtnClick();
                    }
                    return;
                }
                // Advancing is only a smooth scroll; the next episode starts playing from the
                // scroll listener once scrolling goes idle. On the last episode nothing happens.
                if (currentIndex < episodes.size() - 1) {
                    episodeList.smoothScrollToPosition(currentIndex + 1);
                }
            }
        };
        episodeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView's idle state. The snapped page's adapter position is compared
                // with currentIndex so that settling back on the same page does nothing.
                if (newState == 0) {
                    View SnapView = snapHelper.findSnapView(layoutManager);
                    RecyclerView.ViewHolder currentHolder = episodeList.getChildViewHolder(SnapView);
                    int newPosition = currentHolder.getAdapterPosition();
                    if (newPosition == currentIndex) {
                        return;
                    }
                    // The cover of the page being left is shown again, and the new page's cover is
                    // handed to the player that playEpisode creates.
                    if (currentCoverImage != null) {
                        currentCoverImage.setVisibility(View.VISIBLE);
                    }
                    currentCoverImage = ((PlayletAdapter.PlayletViewHolder) currentHolder).picView;
                    playEpisode(newPosition, 0);
                }
            }
        });
    }

    /**
     * Jumps without animation, then posts playEpisode so it runs after the list has laid out the
     * target page and the player can find its container.
     */
    private void scrollToEpisode(int index, int recordTime) {
        episodeList.scrollToPosition(index);
        episodeList.post(new Runnable() {
            @Override
            public void run() {
                playEpisode(index, recordTime);
            }
        });
    }

    /**
     * Fetches one page of comments for item and skips a request for the content and page already
     * recorded, so reopening the sheet on the same episode keeps its list. Any in-flight request
     * is cancelled, and commentPage advances only on success, so a failed page is requested again
     * on the next pull.
     */
    private void loadComments(NewItem item, int page) {
        if (currentContentId != null && currentContentId.equals(item.getContentid()) && page == commentPage) {
            return;
        }
        if (commentRequest != null) {
            commentRequest.cancelRequests();
        }
        // The content id is recorded before the response arrives, and the repeat check above
        // compares against it.
        currentContentId = item.getContentid();
        commentRequest = CTMediaCloudRequest.getInstance().requestTopicComments(AccountUtils.getMemberId(this), currentContentId, shareSiteId, page, pageSize, ActivityUtils.getModuleAppId(item.getAppid()), TopicLoadResp.class, new CmsSubscriber<TopicLoadResp>(this) {

            @Override
            public void onSuccess(TopicLoadResp resp) {
                finishRefresh(true);
                commentPage = page;
                // An empty page stops further pulls; the placeholder replaces the list only when
                // nothing had loaded before. The count is reset to 0 and the title becomes the
                // generic one.
                if (resp.comments == null || resp.comments.size() == 0) {
                    if (commentList.size() == 0) {
                        noCommentLayout.setVisibility(View.VISIBLE);
                        commentRefreshLayout.setVisibility(View.GONE);
                    }
                    commentRefreshLayout.setHasMoreData(false);
                    commentCount = 0;
                    tvCommentTitle.setText(R.string.all_comments);
                    return;
                }

                // A full page, for example 20 with pageSize 20, may have more behind it; a short
                // one, for example 13, ends paging.
                if (resp.comments.size() < pageSize) {
                    commentRefreshLayout.setHasMoreData(false);
                } else {
                    commentRefreshLayout.setHasMoreData(true);
                }

                noCommentLayout.setVisibility(View.GONE);
                commentRefreshLayout.setVisibility(View.VISIBLE);
                // Only page 1 sets the total count in the title and binds the topic; the topic's
                // support states come back later through commentHandler.
                if (page == 1) {
                    commentCount = resp.cmt_sum;
                    if (commentCount != 0) {
                        tvCommentTitle.setText(getString(R.string.episode_comment_num, commentCount));
                    } else {
                        tvCommentTitle.setText(R.string.all_comments);
                    }
                    commentAdapter.setContentId(resp.topic_id);
                    CommentActions.bindTopic(activity, item.getAppid(), resp.topic_id, currentContentId, commentHandler);
                }
                // Kept in step with the adapter so the emptiness check above stays correct.
                commentList.addAll(resp.comments);
                addComments(resp.comments);
            }

            @Override
            public void onFailure(String message) {
                finishRefresh(false);
            }
        });
    }

    /**
     * Requests the content of the now-current episode as a short item with history 0. A non-null
     * result replaces detailEntity and starts its stat request; failures are ignored.
     */
    private void recordEpisodeView() {
        NewItem item = episodes.get(currentIndex);
        item.setIsshort(1);
        item.setHistory(0);
        ContentRequester.getInstance().loadNewsContent(AccountUtils.getMemberId(this), this, item, new ContentRequester.NewsCallback() {

            @Override
            public void onNewsLoaded(NewsDetailEntity entity) {
                if (entity == null) {
                    return;
                }
                detailEntity = entity;
                CTMediaCloudRequest.getInstance().requestStartTJ(detailEntity.getStat_url());
            }

            @Override
            public void onNewsFailure(String message) {
            }
        });
    }

    protected WakeLockManager wakeLockManager;
    private LearnHelper taskHelper;
    /**
     * Millisecond timestamp when the current viewing stint began; onResume and playEpisode reset
     * it.
     */
    private long watchStartTime;
    /**
     * Cover view of the page that currently holds the player; it is made visible again when
     * playback moves to another page.
     */
    private ImageView currentCoverImage;

    /**
     * Starts the first episode once the list has laid out, and fetches the ad settings that drive
     * the pause banner and the background image.
     */
    private void initVideoAndAd() {
        // The listener removes itself at the end of its first call, so this start-up logic runs
        // once, after pages exist for findViewByPosition.
        episodeList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A non-zero start index goes through scrollToEpisode, which plays after the jump;
                // index 0 is already on screen and gets its player directly.
                if (currentIndex != 0) {
                    scrollToEpisode(currentIndex, detailEntity.getRecordtime());
                } else {
                    currentCoverImage = episodeList.getLayoutManager().findViewByPosition(currentIndex).findViewById(R.id.news_item_pic);
                    NewItem pre = episodes.get(currentIndex);
                    boolean isFullscreen = pre.getHeight() > pre.getWidth();
                    if (isHomePlayer) {
                        IjkVideoPlayerManager.getInstance().recyclerViewPlayletHomeVideoPlayer(episodeList, R.id.video_container, currentIndex, pre.getVideo(), pre.getThumb(), ImageLoader.getInstance(), currentCoverImage, isFullscreen, videoStateListener, playSpeed);
                    } else {
                        IjkVideoPlayerManager.getInstance().recyclerViewPlaylerSecondaryVideoPlayer(episodeList, R.id.video_container, currentIndex, pre.getVideo(), pre.getThumb(), ImageLoader.getInstance(), currentCoverImage, isFullscreen, videoStateListener, playSpeed);
                    }
                }
                // The saved position comes from the history applied in onDetailLoaded or from the
                // server; zero skips the seek.
                if (detailEntity.getRecordtime() != 0) {
                    IjkVideoPlayerManager.getInstance().seekPlayletTo(detailEntity.getRecordtime(), isHomePlayer);
                }
                episodeList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Inside this callback the parameter named detailEntity is the AdEntity, and it hides the
        // field of the same name.
        CTMediaCloudRequest.getInstance().requestAd(AdEntity.class, new CmsSubscriber<AdEntity>(this) {
            @Override
            public void onSuccess(AdEntity detailEntity) {
                if (detailEntity == null || detailEntity.getBanner() == null || detailEntity.getBanner().getPause() == null) {
                    return;
                }
                AdEntity.Banner.AdContent pause = detailEntity.getBanner().getPause();
                // The pause ad is set only when its enable flag is 1.
                if (pause.getEnable() == 1) {
                    IjkVideoPlayerManager.getInstance().setVideoAdContent(pause.getRessource(), pause.getUrl());
                }
                AdEntity.VideoSettingEntity settingInfo = detailEntity.getVideo();
                if (settingInfo != null) {
                    String backgrouds = settingInfo.getBackgroud();
                    // A non-empty background URL loads into videoBackground, and otherwise the
                    // bundled drawable is used; without video settings the background is left
                    // untouched.
                    if (backgrouds != null && !TextUtils.isEmpty(backgrouds)) {
                        ImageLoader2.getInstance(PlayletPlayingActivity.this).displayImage(backgrouds, videoBackground, ImageOptionsUtils.getGlideOptions(21));
                    } else {
                        videoBackground.setBackgroundResource(R.drawable.video_play_bg);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Cancels any previous status query, even when logged out, then asks whether the album is
     * collected and passes the answer to isCollected and the adapter. A null response or a failure
     * keeps the last known state.
     */
    private void checkCollectStatus() {
        if (collectRequest != null) {
            collectRequest.cancelRequests();
        }
        if (!ActivityUtils.isLogin(this)) {
            return;
        }
        collectRequest = CTMediaCloudRequest.getInstance().isCollected(AccountUtils.getMemberId(this), playletItem.getSiteid(), playletItem.getAppid(), playletItem.getContentid(), playletItem.getUrl(), Collection.class, new CmsSubscriber<Collection>(this) {
            @Override
            public void onSuccess(Collection collection) {
                if (collection == null) {
                    return;
                }
                isCollected = collection.is_collected();
                playletAdapter.setCollected(isCollected);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Created at field initialization, so it uses the looper of the thread that constructs the
     * activity. Only what 101 is handled: its obj is a map from Long keys to Boolean states,
     * stored and applied to the comment adapter once that exists.
     */
    private Handler commentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                commentSupports = (HashMap<Long, Boolean>) msg.obj;
                if (commentAdapter != null) {
                    commentAdapter.setSupportStates(commentSupports);
                }
            }
        }
    };

    /**
     * Formats the label from the current time and saves the time in seconds; showCommentSheet
     * multiplies by 1000 when reading it back, so 123456789 ms is saved as 123456.
     */
    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("PLAYLET_COMMENTS_LIST_KEY", lastRefreshTime);
        commentRefreshLayout.setLastUpdatedLabel(label);
    }


    private BottomSheetBehavior<View> shareBehavior;
    /**
     * shareSheetState and commentSheetState hold the last non-settling state of the share sheet
     * and the episode sheet respectively.
     */
    private int shareSheetState;
    private BottomSheetDialog shareDialog;
    private int commentSheetState;
    /**
     * The episode sheet; showEpisodeSheet replaces it with a new instance on every call.
     */
    private AllEpisodesBottomSheet commentSheet;

    /**
     * Creates a fresh episode sheet opened on tab tabPos and passes it the album info, episode
     * count, current index and collection state. Its open, close and drag move the video by a
     * fixed 435dp height.
     */
    private void showEpisodeSheet(int tabPos) {
        final int bottomHeight = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_435DP);
        commentSheet = new AllEpisodesBottomSheet();
        Bundle bundle = new Bundle();
        bundle.putSerializable("albumInfo", detailEntity.getAlbuminfo());
        // A null album counts as zero episodes.
        bundle.putInt("episodesSize", detailEntity.getAlbum() == null ? 0 : detailEntity.getAlbum().size());
        bundle.putInt("currentPos", currentIndex);
        bundle.putInt("index", tabPos);
        bundle.putBoolean("isCollect", isCollected);
        commentSheet.setArguments(bundle);
        commentSheet.setDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The same 0-to-1, 500 ms animation as the other sheets, using the fixed
                // bottomHeight.
                ValueAnimator animator = ValueAnimator.ofFloat(1);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (isHomePlayer) {
                            IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(false, (float) animation.getAnimatedValue(), bottomHeight);
                        } else {
                            IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(false, (float) animation.getAnimatedValue(), bottomHeight);
                        }
                    }
                });
                animator.start();
            }
        });
        commentSheet.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ValueAnimator animator = ValueAnimator.ofFloat(1);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (isHomePlayer) {
                            IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(true, (float) animation.getAnimatedValue(), bottomHeight);
                        } else {
                            IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(true, (float) animation.getAnimatedValue(), bottomHeight);
                        }
                    }
                });
                animator.start();
            }
        });
        commentSheet.setBehaviorCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // 1: dragging
                if (commentSheetState == 1) {
                    if (isHomePlayer) {
                        IjkVideoPlayerManager.getInstance().changePlayletHomeVideoOffset(slideOffset, bottomHeight);
                    } else {
                        IjkVideoPlayerManager.getInstance().changePlayletSecondaryVideoOffset(slideOffset, bottomHeight);
                    }
                }
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 5: hidden, 2: settling
                if (newState == 5) {
                    Dialog dialog = commentSheet.getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                if (newState != 2) {
                    commentSheetState = newState;
                }
            }
        });
        commentSheet.setEpisodeActionListener(new AllEpisodesBottomSheet.EpisodeActionListener() {
            @Override
            public void onCoverClick() {
                // The sheet is dismissed before the detail screen opens and playback pauses.
                commentSheet.dismiss();
                gotoDetail();
            }

            @Override
            public void onFollowClick() {
                // The result reaches the sheet through setCollected in toggleCollect while the
                // sheet is showing.
                toggleCollect();
            }

            @Override
            public void onEpisodeSelected(int index) {
                // Here index picks a related album from getRelates, not an episode. That album
                // opens in PlayletSecondaryPlayingActivity after 500 ms, and this activity's
                // player is paused when it starts.
                List<NewsDetailEntity.AlbumInfo> relates = detailEntity.getAlbuminfo().getRelates();
                Intent intent = new Intent(PlayletPlayingActivity.this, PlayletSecondaryPlayingActivity.class);
                intent.putExtra("albumid", relates.get(index).getRelateid());
                backButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                        IjkVideoPlayerManager.getInstance().onPause();
                    }
                }, 500);
            }

            @Override
            public void onAlbumSelected(int position) {
                // position is an episode index in this album, and that episode plays from its
                // start.
                scrollToEpisode(position, 0);
            }
        });
        // Shown with an empty tag through the support fragment manager.
        commentSheet.show(getSupportFragmentManager(), "");
    }

    /**
     * Loads comments for newsItem, then shows the comment sheet, building its views, adapter and
     * behavior on first use. The adapter is created with the first item's ids; later items reuse
     * it and change only through setContentId when page 1 loads.
     */
    public void showCommentSheet(NewItem newsItem) {
        loadComments(newsItem, commentPage);
        currentCommentItem = newsItem;

        if (commentDialog == null) {
            View rootView = LayoutInflater.from(this).inflate(R.layout.video_comment_layout, null, false);
            tvCommentTitle = rootView.findViewById(R.id.tv_comment_title);
            ImageView close = rootView.findViewById(R.id.iv_close_comment);
            close.setOnClickListener(this);
            noCommentLayout = rootView.findViewById(R.id.ll_no_comment);
            commentRefreshLayout = rootView.findViewById(R.id.recyclerComments);
            // Restores the saved last-refresh time, in seconds, into the label; it is 0 when
            // nothing was ever saved.
            lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("PLAYLET_COMMENTS_LIST_KEY", 0);
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            commentRefreshLayout.setLastUpdatedLabel(label);
            // Only pull-up loading is on; pull-down refresh and loading on scroll are both off.
            commentRefreshLayout.setPullLoadEnabled(true);
            commentRefreshLayout.setScrollLoadEnabled(false);
            commentRefreshLayout.setPullRefreshEnabled(false);
            commentRefreshLayout.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
                    // Asks for the page after the last successful one, for the item the sheet was
                    // last opened with.
                    loadComments(currentCommentItem, commentPage + 1);
                }
            });
            commentRecycler = (RecyclerViewWithHeaderFooter) commentRefreshLayout.getRefreshableView();
            commentAdapter = new CommentAdapter(this, newsItem.getContentid(), newsItem.getAppid(), newsItem.getSiteid());
            commentAdapter.setOnItemClickListener(new OnAddPhotoListener() {
                @Override
                public void onItemClick(int position, View itemView) {
                }
            });
            commentRecycler.setAdapter(commentAdapter);
            commentView = rootView.findViewById(R.id.commentView);

            commentDialog = new BottomSheetDialog(this, R.style.BottomDialog);
            commentDialog.getWindow().setDimAmount(0f);
            commentDialog.setContentView(rootView);
            View d = commentDialog.getWindow().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            d.setBackground(new ColorDrawable(Color.TRANSPARENT));

            FrameLayout sheet = commentDialog.getDelegate().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            if (sheet != null) {
                // The sheet covers the screen below a 16:9 area at the top. For a 1080 by 2340
                // screen, 1080*9/16 is 607 after integer division, leaving a height of 1733.
                int commentHeight = screenHeight - screenWidth * 9 / 16;
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheet.getLayoutParams();
                params.height = commentHeight;
                sheet.setLayoutParams(params);

                commentBehavior = BottomSheetBehavior.from(sheet);
                commentBehavior.setPeekHeight(0);

                commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Same 0-to-1 animation as the share sheet, using commentHeight as the
                        // distance.
                        ValueAnimator animator = ValueAnimator.ofFloat(1);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (isHomePlayer) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(false, (float) animation.getAnimatedValue(), commentHeight);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(false, (float) animation.getAnimatedValue(), commentHeight);
                                }
                            }
                        });
                        animator.start();
                        commentBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                commentDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface dialog) {
                        ValueAnimator animator = ValueAnimator.ofFloat(1);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (isHomePlayer) {
                                    IjkVideoPlayerManager.getInstance().togglePlayletHomeComments(true, (float) animation.getAnimatedValue(), commentHeight);
                                } else {
                                    IjkVideoPlayerManager.getInstance().togglePlaylerSecondaryComments(true, (float) animation.getAnimatedValue(), commentHeight);
                                }
                            }
                        });
                        animator.start();
                        commentBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                });
                commentBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        Log.d("BottomSheetCallback", "onSlide: offset = " + slideOffset);
                        // Drag offsets move the video only while a drag is the last recorded
                        // state, as in the share sheet.
                        if (commentSheetStateValue == BottomSheetBehavior.STATE_DRAGGING) {
                            if (isHomePlayer) {
                                IjkVideoPlayerManager.getInstance().changePlayletHomeVideoOffset(slideOffset, commentHeight);
                            } else {
                                IjkVideoPlayerManager.getInstance().changePlayletSecondaryVideoOffset(slideOffset, commentHeight);
                            }
                        }
                    }

                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        Log.d("BottomSheetCallback", "onStateChanged: newState = " + newState);
                        // A collapse at zero peek height is treated as closing: the dialog is
                        // dismissed and the behavior hidden.
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            if (commentDialog.isShowing()) {
                                commentDialog.dismiss();
                            }
                            commentBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }

                        if (newState != BottomSheetBehavior.STATE_SETTLING) {
                            commentSheetStateValue = newState;
                        }
                    }
                });
            }
        }

        // The bottom input view gets the item and the latest detail on each show, since either may
        // have changed since the last one.
        commentView.setItem(newsItem);
        commentView.setDetail(detailEntity);
        commentBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        commentDialog.show();
    }

    @Override
    protected void afterViewInit() {
        // Two audio action events are posted before the list is built.
        de.greenrobot.event.EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 101));
        de.greenrobot.event.EventBus.getDefault().post(new EBAudioVoiceActionEntity(4, 102));
        // The list and adapter must exist before loadData, because onDetailLoaded fills
        // playletAdapter.
        initEpisodeList();
        loadData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each finger-down reports a touch to the learning helper, and the event is then
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (taskHelper != null) {
                taskHelper.startTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Reads the screen size, creates the wake lock manager, builds both speed lists and reads the
     * launch extras; the same five speeds appear in opposite order for the speed dialog and the
     * share sheet strip.
     */
    @Override
    protected void initData(Bundle savedBundle) {
        screenWidth = DeviceUtils.getScreenWidth(this);
        screenHeight = DeviceUtils.getScreenHeight(this);
        wakeLockManager = new WakeLockManager(this);
        verticalSpeeds = new ArrayList<>();
        horizontalSpeeds = new ArrayList<>();
        verticalSpeeds.add(2f);
        verticalSpeeds.add(1.5f);
        verticalSpeeds.add(1.25f);
        verticalSpeeds.add(1f);
        verticalSpeeds.add(0.75f);

        horizontalSpeeds.add(0.75f);
        horizontalSpeeds.add(1f);
        horizontalSpeeds.add(1.25f);
        horizontalSpeeds.add(1.5f);
        horizontalSpeeds.add(2f);

        Intent intent = getIntent();
        if (intent != null) {
            playletItem = (NewItem) intent.getSerializableExtra("newItem");
            contentId = intent.getStringExtra("contentid");
            recordTime = intent.getIntExtra("recordtime", 0);
            albumId = getIntent().getStringExtra("albumid");
        }
    }

    @Override
    protected void initView() {
        EventBusHelper.init(this, 0, false);

        // Gives the player manager the screen size and a 92dp dimension before any player is
        // created.
        IjkVideoPlayerManager.getInstance().setPlayletPlayerParams(screenWidth, screenHeight, getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_92DP));

        taskHelper = new LearnHelper();
        videoBackground = (ImageView) findView(R.id.iv_video_back);
        backButton = (ImageView) findView(R.id.iv_back);
        episodeNumText = (TextView) findView(R.id.tv_episode_num);
        speedIcon = (ImageView) findView(R.id.icon_speed);
        speedText = (TextView) findView(R.id.tv_speed);
        shareIcon = (FrameLayout) findView(R.id.icon_share);
        moreText = (TextView) findView(R.id.tv_more);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        episodeList = (RecyclerView) findView(R.id.recycler_view);

        BgTool.setTextColorAndIcon(this, moreText, R.string.text_icon_five_more, R.color.color_ffffff, true);

        backButton.setOnClickListener(this);
        episodeNumText.setOnClickListener(this);
        speedIcon.setOnClickListener(this);
        speedText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    /**
     * Handles results only when RESULT_OK. For 50000, from gotoDetail, continue resumes the paused
     * player, and otherwise a position other than -1 jumps to that episode. For 500, a returned
     * Comment is added to the count and the adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 50000) {
            int position = data.getIntExtra("position", -1);
            boolean playNext = data.getBooleanExtra("continue", false);
            if (playNext) {
                if (isHomePlayer) {
                    BaseIjkVideoView player = IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer();
                    if (player != null) {
                        player.handleStartBtnClick();
                    }
                } else {
                    BaseIjkVideoView player = IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer();
                    if (player != null) {
                        player.handleStartBtnClick();
                    }
                }
            } else if (position != -1) {
                scrollToEpisode(position, 0);
            }
        } else if (requestCode == 500) {
            Comment comment = (Comment) data.getSerializableExtra("comment");
            if (comment == null) {
                return;
            }
            // Count and title are updated locally without refetching, so 7 becomes 8.
            commentCount++;
            if (tvCommentTitle != null) {
                tvCommentTitle.setText(getString(R.string.episode_comment_num, commentCount));
            }
            // The placeholder is hidden in case this is the first comment.
            noCommentLayout.setVisibility(View.GONE);
            commentRefreshLayout.setVisibility(View.VISIBLE);
            commentAdapter.addComment(comment);
        }
    }

    /**
     * Back and the episode number both close the screen. Share-sheet rows dismiss the sheet before
     * acting, and each channel uses the same platform code as its module in showShareDialog's
     * grid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_episode_num:
                finish();
                break;
            case R.id.iv_close_comment:
                commentDialog.dismiss();
                break;
            case R.id.tv_speed:
            case R.id.icon_speed:
                showSpeedDialog();
                break;
            case R.id.icon_share:
            case R.id.tv_more:
                showShareDialog();
                break;
            case R.id.ll_clear_screen:
                shareDialog.dismiss();
                // Clear-screen switches the pages into fullscreen mode.
                playletAdapter.setFullscreen(true);
                break;
            case R.id.ll_report:
                shareDialog.dismiss();
                ShareDialogHelper.openFeedback(detailEntity, this);
                break;
            case R.id.qq_share:
                shareDialog.dismiss();
                ShareDialogHelper.shareToPlatform(activity, detailEntity, 2);
                break;
            case R.id.wechat_moments_share:
                shareDialog.dismiss();
                ShareDialogHelper.shareToPlatform(activity, detailEntity, 5);
                break;
            case R.id.wechat_share:
                shareDialog.dismiss();
                ShareDialogHelper.shareToPlatform(activity, detailEntity, 3);
                break;
            case R.id.weibo_share:
                shareDialog.dismiss();
                ShareDialogHelper.shareToPlatform(activity, detailEntity, 1);
                break;
        }
    }

    /**
     * Releases the player of the selected set before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (isHomePlayer) {
            IjkVideoPlayerManager.getInstance().destroyPlayletHomePlayer();
        } else {
            IjkVideoPlayerManager.getInstance().destory();
        }
        super.onDestroy();
    }

    @Override
    public void onFailedClick() {
        // Retry from the failed view repeats the whole album load.
        loadData();
    }

    /**
     * Handles clicks from PlayletAdapter pages. position indexes episodes but is used only by the
     * comment action; the title and the title row open the episode sheet on tabs 0 and 1.
     */
    @Override
    public void onItemClick(View view, int position) {
        NewItem nextItem = episodes.get(position);
        switch (view.getId()) {
            case R.id.tv_playlet_title:
                showEpisodeSheet(0);
                break;
            case R.id.rela_playlet_title:
                showEpisodeSheet(1);
                break;
            case R.id.iv_palylet_cover:
            case R.id.tv_palylet_name:
                gotoDetail();
                break;
            case R.id.ll_share:
                // This uses ShareDialogHelper's own dialog, not the share sheet built in
                // showShareDialog.
                ShareDialogHelper.showShareDialog(activity, detailEntity);
                break;
            case R.id.ll_collect:
                toggleCollect();
                break;
            case R.id.ll_comment:
                showCommentSheet(nextItem);
                break;
        }
    }

    /**
     * For logged-in users with a loaded album, the current position and 1-based episode number go
     * both to the server and to local history, which onDetailLoaded reads back; index 2 is saved
     * as number 3.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (AccountUtils.isLogin(this) && detailEntity != null) {
            String memberId = AccountUtils.getMemberId(PlayletPlayingActivity.this);
            String albumId = detailEntity.getAlbuminfo().getId();
            int recordtime = IjkVideoPlayerManager.getInstance().getCurrentPlayletPosition(isHomePlayer);
            CTMediaCloudRequest.getInstance().uploadPlayletRecord(albumId, memberId, episodes.get(currentIndex).getContentid(), recordtime, currentIndex + 1);

            PlayletAlbumEntity playletAlbumEntity = new PlayletAlbumEntity();
            playletAlbumEntity.setAlbumid(albumId);
            playletAlbumEntity.setNumber(currentIndex + 1);
            playletAlbumEntity.setRecordtime(recordtime);
            playletAlbumEntity.setMemberid(memberId);
            AppData.getInstance().savaPlayletHistory(this, playletAlbumEntity);
        }
        // Stops learning for the current episode, reports the time since watchStartTime for it,
        // and then releases the wake lock.
        if (episodes != null) {
            NewItem item = episodes.get(currentIndex);
            if (item != null && item.getTask_id() > 0) {
                taskHelper.stopLearn(PlayletPlayingActivity.this, item);
            }
            EventTracker.getInstance().track(this, item.getAppid(), "" + item.getContentid(), item.getTitle(), System.currentTimeMillis() - watchStartTime, item.getSiteid(), item.getPageSource(), "", "0");
        }
        wakeLockManager.releaseWakeLock();
    }

    /**
     * Restarts the viewing timer and learning and takes the wake lock. Once an album is loaded, it
     * refreshes the collection state, and it resumes a player only if that player was paused
     * passively, so a user's own pause is kept.
     */
    @Override
    protected void onResume() {
        super.onResume();
        watchStartTime = System.currentTimeMillis();
        if (episodes != null) {
            NewItem item = episodes.get(currentIndex);
            if (item.getTask_id() > 0) {
                taskHelper.startLearn();
            }
        }

        wakeLockManager.acquireWakeLock();

        if (detailEntity != null) {
            checkCollectStatus();
        }

        if (isHomePlayer) {
            BaseIjkVideoView player = IjkVideoPlayerManager.getInstance().getPlayletHomeVideoPlayer();
            if (player != null && player.isPausePassive()) {
                player.handleStartBtnClick();
            }
        } else {
            BaseIjkVideoView player = IjkVideoPlayerManager.getInstance().getPlayletSecondaryVideoPlayer();
            if (player != null && player.isPausePassive()) {
                player.handleStartBtnClick();
            }
        }


    }

    /**
     * Start position from the launch intent; it is sent with the album request or set on the
     * fallback item.
     */
    private int recordTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playlet_playing;
    }

    /**
     * Shows loading, then fetches the album. With no albumId it loads by content through
     * ContentRequester; otherwise the album request also carries recordTime and the location
     * areas. Both success paths end in onDetailLoaded, and both failures show the retry view.
     */
    protected void loadData() {
        loadingView.showLoadingView();
        if (StringUtils.isEmpty(albumId)) {
            // A launch item is used as it is; without one, a minimal item is built from contentId
            // and recordTime with app id 4.
            if (playletItem == null) {
                playletItem = new NewItem();
                playletItem.setContentid(contentId);
                playletItem.setRecordtime(recordTime);
                playletItem.setIsshort(1);
                playletItem.setAppid(4);
            }
            ContentRequester.getInstance().loadNewsContent(AccountUtils.getMemberId(this), this, playletItem, new ContentRequester.NewsCallback() {

                @Override
                public void onNewsLoaded(NewsDetailEntity entity) {
                    onDetailLoaded(entity);
                }

                @Override
                public void onNewsFailure(String message) {
                    loadingView.showFailedView();
                }
            });
        } else {
            CTMediaCloudRequest.getInstance().requestPlayletContentById(AccountUtils.getMemberId(this), albumId, recordTime, "", LocationUtils.getInstance().getAreas(), NewsDetailEntity.class, new CmsSubscriber<NewsDetailEntity>(this) {

                @Override
                public void onFailure(String message) {
                    loadingView.showFailedView();
                }

                @Override
                public void onSuccess(NewsDetailEntity detail) {
                    onDetailLoaded(detail);
                }
            });

        }
    }
}
