/*
 * Runs a full-screen live-broadcast page that plays a stream or recorded video, shows two polled
 * message lists (one requested with the member id, one without), and takes likes, comments,
 * collect and share actions. onResume starts the work: refreshLiveState picks player or
 * placeholder views from the detail's status, the two message loaders fetch their first pages, and
 * Handler runnables repeat the detail request every detailRefreshSeconds and each message request
 * every contentRefreshSeconds. onPause sets paused and clears every pending runnable, so no
 * request starts until the next onResume. Fields such as liveDetail, currentPlayUrl, firstLoad and
 * statusChanging are shared between the refresh path, the poll callbacks and the click handlers,
 * all on the main thread.
 */
package com.drabetro.cloud.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.cjy.task.learn.LearnHelper;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.Collection;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.LiveContentEntity;
import com.drabetro.cloud.entities.LiveDetailItem;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.entities.ReplySensitive;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.utils.glide.GlideRequestManager;
import com.drabetro.cloud.utils.glide.ImageLoader2;
import com.drabetro.cloud.utils.glide.RoundedCornersTransform;
import com.drabetro.cloud.views.EndlessScrollListener;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.NewLivePlayerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.ErrorInfoSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.zt.player.BaseIjkVideoView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.CameraStandAdapter;
import app.adapter.LiveMessageAdapter;
import app.misc.CollectApi;
import app.misc.EventBusHelper;
import app.misc.ReplySensitiveHelper;
import app.misc.ShareDialogHelper;
import app.upload.EventTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

/**
 * Also acts as the share dialog's action listener, the player's screen-touch and full-screen
 * listener, and the soft-keyboard visibility listener, so several callbacks below come from those
 * components instead of from views.
 */
public class FullScreenLiveActivity extends BaseActivity implements ShareDialogHelper.ShareActionListener,
        NewLivePlayerView.ScreenTouchListener, BaseIjkVideoView.FullScreenListener, KeyboardVisibilityEventListener {

    /**
     * Created in initData and shown only while a comment is being published; sendComment checks
     * isShowing before showing it again.
     */
    protected Dialog progressDialog;
    RelativeLayout rootView;
    private ImageView backView;
    private LinearLayout titleLayout;
    private ImageView fullScreenView;
    private TextView liveNameView;
    private ImageView liveBackView;
    private LinearLayout joinsLayout;
    private LinearLayout bottomLayout;
    private LinearLayout notStartLayout;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private TextView notStartTitleView;
    private RecyclerView upMsgRecycler;
    private RecyclerView watcherMsgRecycler;
    private ImageView toggleDescView;
    private TextView scrollDescView;
    private NewLivePlayerView livePlayer;
    private TextView joinNumView;
    private EditText commentEdit;
    private LinearLayout msgLayout;
    private TextView sendCommentView;
    private TextView diggView;
    private ImageView clearScreenView;
    private ImageView exitClearView;
    private ImageView collectView;
    private ImageView shareView;
    private ImageView likeView2;
    private RelativeLayout fullScreenLayout;
    private RelativeLayout horiInfoLayout;
    private ImageView notStartImage;
    /**
     * Handle returned by the keyboard library in onResume; onPause unregisters it, so keyboardOpen
     * only changes while the page is resumed.
     */
    private Unregistrar keyboardListener;
    private OpenCmsClient detailRequest;
    private OpenCmsClient watcherRequest;
    private OpenCmsClient upRequest;
    private LoadingView loadingView;

    /**
     * Read from the "newItem" intent extra; supplies the site, content, app and task ids used by
     * every request and by tracking.
     */
    private NewItem newItem;
    private NewsDetailEntity shareEntity;
    /**
     * Local collected state; set from checkCollectState and flipped by toggleCollectState only
     * after a collect request succeeds.
     */
    private boolean collected;
    /**
     * Set to true only by markLiveEnded; hasNoPlayableUrl returns false while it is false, and
     * case 3 or 6 of refreshLiveState sets it back to false.
     */
    private boolean streamLoaded;
    private LiveMessageAdapter upMsgAdapter;
    private LiveMessageAdapter watcherMsgAdapter;
    /**
     * Initially read from the "liveDetail" intent extra, then replaced by loadLiveDetail results;
     * markLiveEnded also edits its status in place.
     */
    private LiveDetailItem liveDetail;
    private CountDownTimer countDownTimer;
    private boolean descExpanded;
    private TextView noCommentsView;
    private RelativeLayout scrollDescLayout;
    private RecyclerView cameraStandRecycler;
    private CameraStandAdapter cameraStandAdapter;

    /**
     * True until the first refreshLiveState; guards one-time header setup there and picks the
     * first-time branch of onResume.
     */
    private boolean firstLoad = true;
    private boolean keyboardOpen;
    /**
     * True only during the refreshLiveState call made when the polled status differs, forcing the
     * player to restart even when the current URL is still in the list.
     */
    private boolean statusChanging;
    /**
     * Set in onPause and cleared in onResume; the three loaders return at once while it is true,
     * which stops the poll chains from rescheduling themselves.
     */
    private boolean paused = false;
    /**
     * Set by showNotStart and by setNotStartVisible(true); once true, setNotStartVisible(true)
     * returns before touching the views again.
     */
    private boolean notStartShown;
    /**
     * Captured in onPause from livePlayer.isPlaying so onResume only restarts playback that was
     * running before the pause.
     */
    private boolean playerWasPlaying = false;
    private boolean playerShownBeforePause;
    /**
     * Last value passed to setNotStartVisible; the clear-screen and exit-clear handlers use it to
     * decide whether the placeholder views come back.
     */
    private boolean notStartVisible;
    /**
     * Set when the camera list is shown; updatePlayerHeight then reserves a 325dp band instead of
     * 225dp for media type 3.
     */
    private boolean cameraStandShown;

    /**
     * URL the player was last given; null whenever the player is torn down, and compared against
     * the refreshed lists so a poll does not restart an unchanged stream.
     */
    private String currentPlayUrl;

    /**
     * Detail poll interval in seconds, turned into milliseconds by scheduleDetailRefresh (120
     * gives 120000 ms).
     */
    private int detailRefreshSeconds = 120;
    /**
     * Message poll interval in seconds shared by both message lists; 10 becomes a 10000 ms Handler
     * delay.
     */
    private int contentRefreshSeconds = 10;
    private int screenHeight;
    private int screenWidth;
    /**
     * Main-thread Handler that owns all three poll runnables; removeCallbacksAndMessages(null) in
     * onPause and onDestroy drops them all at once.
     */
    private Handler handler = new Handler();
    private boolean firstUpLoad = true;
    private boolean firstWatcherLoad = true;
    /**
     * Cleared when a response for older messages (position 1) returns fewer than 5 items; the
     * scroll listener then drops further position 1 requests. upHasMore does the same for the
     * other list.
     */
    private boolean watcherHasMore = true;
    private boolean upHasMore = true;
    /**
     * Tracks whether each list's first fill came back empty, so the shared "no comments" view only
     * appears when both lists are empty.
     */
    private boolean upListEmpty;
    private boolean watcherListEmpty;
    private float touchDownX;
    private float touchDownY;
    /**
     * Set once a gesture leaves the touch slop, so ACTION_UP treats it as a scroll and not as a
     * tap that sends a like.
     */
    private boolean touchMoved = false;
    private View.OnTouchListener touchListener;
    /**
     * Local like count shown in diggView; seeded from the detail's digg on first load and raised
     * by one on each diggLive before the request returns.
     */
    private int diggCount;
    /**
     * Screen position where floating like icons start, computed once in addLikeView; likeStartX ==
     * 0 is used as the "not yet measured" marker.
     */
    private int likeStartY;
    private int likeStartX;
    /**
     * Vertical travel in pixels for each phase of the floating like icon, read from the 150dp
     * dimension.
     */
    private int likeRiseDistance;
    /**
     * Shared animators created with no target in initAnimators and retargeted to each new tap
     * heart by resetAnimator, so only one tap heart animates at a time.
     */
    private ObjectAnimator scaleXGrowAnimator;
    private ObjectAnimator scaleYGrowAnimator;
    private ObjectAnimator rotationAnimator;
    ObjectAnimator scaleXShrinkAnimator;
    ObjectAnimator scaleYShrinkAnimator;
    /**
     * Set in onResume; onPause reports now minus this value as the read duration for the page.
     */
    protected long enterTime;
    /**
     * Eight drawables; both like effects pick one with (int)(Math.random() * 8), which always
     * yields an index 0 to 7.
     */
    private int[] likeIcons;
    /**
     * Current tap-heart animation and its view, kept so cancelLikeAnimation can stop it and remove
     * the view before the next tap.
     */
    AnimatorSet likeAnimatorSet;
    AnimatorSet clearAnimatorSet;
    ImageView likeView;
    /**
     * Created in initView only when the item has a task id above zero; started in onResume,
     * stopped in onPause, and told about every touch-down.
     */
    private LearnHelper learnTaskHelper;

    /**
     * Sizes the message area from the screen height minus the player height, which is screenWidth
     * * 9 / 16 in integer math; for a 1080 px wide screen that is 9720 / 16 = 607 px. In the
     * placeholder case the height is set in a post so notStartLayout has been measured first.
     * Other media types get a fixed 260dp.
     */
    private void updatePlayerHeight() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgLayout.getLayoutParams();
        if (notStartShown) {
            // Screen height minus a 245dp band, the measured placeholder panel and the 16:9 player
            // height.
            notStartLayout.post(() -> lp.height = screenHeight -
                    getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_245DP) -
                    notStartLayout.getHeight() -
                    screenWidth * 9 / 16);
        } else if (liveDetail.getMedia_type() == 3) {
            if (cameraStandShown) {
                lp.height = screenHeight - getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_325DP) -
                        (screenWidth * 9 / 16);
            } else {
                lp.height = screenHeight - getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_225DP) -
                        (screenWidth * 9 / 16);
            }
        } else {
            lp.height = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_260DP);
        }
    }

    /**
     * Applies liveDetail to the views: a one-time header fill on first load, the join count every
     * time, then one branch per status. Statuses 0 and 1 show the countdown placeholder, 2 and 4
     * tear the player down, 3 and 6 play the first stream's m3u8 (6 in audio mode with the stream
     * thumb), and 5 plays the first video entry. It is called from onResume, from loadLiveDetail
     * and from markLiveEnded.
     */
    private void refreshLiveState() {
        int status = liveDetail.getStatus();
        // Hides the placeholder up front; only statuses 0 and 1 turn it back on below.
        setNotStartVisible(false);
        if (this.firstLoad) {
            // Reports the detail's stat URL once per page, together with the first title,
            // description, screen mode, like count and thumbnail.
            reportStart(liveDetail.getStaturl());
            liveNameView.setText(liveDetail.getTitle());
            scrollDescView.setText(liveDetail.getDesc());
            livePlayer.applyScreenMode(liveDetail.getMedia_type(), liveDetail.getStatus());
            // A zero or negative digg from the server leaves diggCount and its text at their
            // initial values.
            if (liveDetail.getDigg() > 0) {
                diggCount = liveDetail.getDigg();
                diggView.setText(FiveNewsItemBottomView.formatCount(FullScreenLiveActivity.this, diggCount));
            }
            GlideRequestManager.with(this).load(liveDetail.getThumb()).transform(new RoundedCornersTransform(FullScreenLiveActivity.this, 15f))
                    .into(liveBackView);
        }
        // The join count is refreshed on every call, so each detail poll updates the shown viewer
        // number.
        String personNum = FiveNewsItemBottomView.formatCount(FullScreenLiveActivity.this,
                liveDetail.getPv());
        joinNumView.setText(getString(R.string.live_join_num, personNum));
        // Cleared before the switch, so in the URL checks below !firstLoad is already true and
        // reuse depends on the URL match and statusChanging.
        firstLoad = false;

        switch (status) {
            case 0:
            case 1:
                setNotStartVisible(true);
                currentPlayUrl = null;
                livePlayer.onDestroy();
                livePlayer.setVisibility(View.GONE);
                break;
            case 2:
                currentPlayUrl = null;
                // Leaves full screen through the player's own button handler before destroying it,
                // so the page is not left in the player's full-screen layout.
                if (livePlayer.isFullScreen()) {
                    livePlayer.handleFullScreenBtnClick();
                }
                livePlayer.onDestroy();
                livePlayer.setVisibility(View.GONE);
                break;
            case 3:
            case 6:
                // Returns without touching the player only after markLiveEnded set streamLoaded
                // and the video list has no usable URL.
                if (hasNoPlayableUrl(liveDetail)) {
                    return;
                }
                streamLoaded = false;

                List<LiveCommonEntity> stream = liveDetail.getStream();
                // Thumb shown in audio mode; null when the stream list is missing, empty or has a
                // null first entry.
                String thumb = stream != null && stream.size() > 0 && stream.get(0) != null ?
                        stream.get(0).getThumb() : null;
                if (status == 6) {
                    livePlayer.setAudioMode(true, thumb);
                } else {
                    livePlayer.setAudioMode(false, null);
                }
                // Playback always starts from the first stream entry; the camera list can switch
                // to another one later.
                String url = stream == null || stream.size() == 0 ? null : stream.get(0).getM3u8();
                setupCameraStand();
                // When the refreshed list still contains the URL already in use and the status did
                // not change, the stream is kept; it is only restarted if the player reports state
                // -1.
                if (containsPlayUrl(stream, this.currentPlayUrl) && !firstLoad && !this.statusChanging) {
                    if (livePlayer.getCurrentState() == -1) {
                        playLive();
                    }
                    return;
                }

                livePlayer.setVisibility(View.VISIBLE);
                livePlayer.hideBottomLayout();
                this.currentPlayUrl = url;
                playLive();
                break;
            case 4:
                currentPlayUrl = null;
                livePlayer.onDestroy();
                livePlayer.setVisibility(View.GONE);
                showNotStart();
                break;
            case 5:
                // With streamLoaded set and no usable video URL, status 5 falls back to the same
                // placeholder as status 4.
                if (hasNoPlayableUrl(liveDetail)) {
                    currentPlayUrl = null;
                    livePlayer.onDestroy();
                    livePlayer.setVisibility(View.GONE);
                    showNotStart();
                    return;
                }
                livePlayer.setAudioMode(false, null);
                List<LiveCommonEntity> video = liveDetail.getVideo();
                String videoUrl = video == null || video.size() == 0 ? null : video.get(0).getVideo();
                setupCameraStand();
                if (containsPlayUrl(video, this.currentPlayUrl) && !firstLoad && !this.statusChanging) {
                    if (livePlayer.getCurrentState() == -1) {
                        playLive();
                    }
                    return;
                }
                this.currentPlayUrl = videoUrl;
                livePlayer.setVisibility(View.VISIBLE);
                livePlayer.dismissLoadingLayout();
                playLive();
                break;
        }
    }

    /**
     * Reverses the page in place (the caller's list is changed), then either fills the empty list
     * or adds to the existing one. position 0 appends at the end and scrolls down to it; any other
     * position prepends older items without scrolling. An empty first page hides this list and
     * shows the "no comments" view only if the other list is also empty.
     */
    private void addUpMessages(final List<LiveMetaDataEntity> messages, int position) {
        Collections.reverse(messages);
        if (upMsgAdapter.getData().size() == 0) {
            if (messages.size() == 0) {
                upListEmpty = true;
                upMsgRecycler.setVisibility(View.GONE);
                if (watcherListEmpty) {
                    noCommentsView.setVisibility(View.VISIBLE);
                }
            } else {
                upListEmpty = false;
                upMsgRecycler.setVisibility(View.VISIBLE);
                noCommentsView.setVisibility(View.GONE);
                upMsgAdapter.setData(this, messages);
                // Scrolling is posted so it runs after the adapter change has been laid out; the
                // last index is messages.size() - 1 because the list was empty before.
                upMsgRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        upMsgRecycler.smoothScrollToPosition(messages.size() - 1);
                    }
                });
            }
        } else {
            // Empty later pages change nothing, so a quiet poll leaves the list and its scroll
            // position alone.
            if (messages.size() == 0) {
                return;
            }
            if (position == 0) {
                upMsgAdapter.appendData(messages);
                upMsgRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        upMsgRecycler.smoothScrollToPosition(upMsgAdapter.getItemCount() - 1);
                    }
                });
            } else {
                upMsgAdapter.prependData(messages);
            }
        }
    }

    /**
     * Same flow as addUpMessages for the second list; addLocalComment also feeds it a one-item
     * list at position 0, so a sent comment is appended and scrolled into view at once.
     */
    private void addWatcherMessages(final List<LiveMetaDataEntity> messages, int
            position) {
        Collections.reverse(messages);
        if (watcherMsgAdapter.getData().size() == 0) {
            if (messages.size() == 0) {
                watcherListEmpty = true;
                watcherMsgRecycler.setVisibility(View.GONE);
                if (upListEmpty) {
                    noCommentsView.setVisibility(View.VISIBLE);
                }
            } else {
                watcherListEmpty = false;
                watcherMsgRecycler.setVisibility(View.VISIBLE);
                noCommentsView.setVisibility(View.GONE);
                watcherMsgAdapter.setData(this, messages);
                watcherMsgRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        watcherMsgRecycler.smoothScrollToPosition(messages.size() - 1);
                    }
                });
            }
        } else {
            if (messages.size() == 0) {
                return;
            }
            if (position == 0) {
                watcherMsgAdapter.appendData(messages);
                watcherMsgRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        watcherMsgRecycler.smoothScrollToPosition(watcherMsgAdapter.getItemCount() - 1);
                    }
                });
            } else {
                watcherMsgAdapter.prependData(messages);
            }
        }
    }

    /**
     * Reports true only when detailItem is null, or when streamLoaded is set and no video entry
     * has a non-empty m3u8 or video URL; an empty or null video list counts as having no URL. It
     * returns false while liveDetail is null or streamLoaded is still false.
     */
    private boolean hasNoPlayableUrl(LiveDetailItem detailItem) {
        if (liveDetail == null) {
            return false;
        }
        if (detailItem == null) {
            return true;
        }
        if (!streamLoaded) {
            return false;
        }
        List<LiveCommonEntity> video = detailItem.getVideo();
        if (video != null && video.size() != 0) {
            boolean hasVideo = false;
            for (int i = 0; i < video.size(); i++) {
                LiveCommonEntity entity = video.get(i);
                if ((entity.getM3u8() != null && !TextUtils.isEmpty(entity.getM3u8()))
                        || (entity.getVideo() != null && !TextUtils.isEmpty(entity.getVideo()))) {
                    hasVideo = true;
                    break;
                }
            }
            return !hasVideo;
        }
        return true;
    }

    /**
     * Fetches one page of the first message list and schedules the next poll from both success and
     * failure, so the chain keeps running until paused. endId is the id of the last item for
     * position 0 (newer messages) or of the first item otherwise (older messages), and 0 while the
     * list is empty.
     */
    private void loadUpMessages(final int position) {
        if (paused) {
            return;
        }
        int endId = 0;
        if (upMsgAdapter.getItemCount() > 0) {
            if (position == 0) {
                endId = ((LiveMetaDataEntity) upMsgAdapter.getData().get(
                        upMsgAdapter.getItemCount() - 1)).getId(true);
            } else {
                endId = ((LiveMetaDataEntity) upMsgAdapter.getData().get(0)).getId(true);
            }
        }

        upRequest = CTMediaCloudRequest.getInstance().requestLiveContent("", liveDetail.getLiveid(), endId
                , position
                , newItem.getSiteid(), false, LiveContentEntity.class, new CmsBackgroundSubscriber<LiveContentEntity>(this) {
                    @Override
                    public void onSuccess(LiveContentEntity result) {
                        // A closed flag on this list's response is what triggers markLiveEnded,
                        // which may move the page to status 4.
                        if (result != null && result.isClosed()) {
                            markLiveEnded();
                        }
                        updateUpHasMore(result, position);
                        if(result!=null&&result.getData()!=null){
                            addUpMessages(result.getData(), position);
                        }
                        scheduleUpLoad();
                    }

                    @Override
                    public void onFailure(String msg) {
                        updateUpHasMore(null, position);
                        scheduleUpLoad();
                    }
                });
    }

    /**
     * Requests the detail unless one is already in flight or the page is paused, then reschedules
     * itself after success or failure. A result replaces liveDetail when its status differs from
     * the current one, or when it has status 2, 3, 5 or 6; a result with the same status 0, 1 or 4
     * leaves liveDetail unchanged. The share entity is rebuilt from whatever liveDetail now holds.
     */
    private void loadLiveDetail() {
        if (loadingView.isLoading() || paused) {
            return;
        }
        loadingView.setIsLoading(true);
        detailRequest = CTMediaCloudRequest.getInstance().requestLiveVideoDetail(newItem.getContentid()
                , newItem.getSiteid()
                , LiveDetailItem.class, new CmsSubscriber<LiveDetailItem>(this) {
                    @Override
                    public void onSuccess(LiveDetailItem result) {
                        loadingView.showLoadSuccess();
                        if (result != null && liveDetail.getStatus() != result.getStatus()) {
                            liveDetail = result;
                            // The flag is only true for this synchronous call, so refreshLiveState
                            // restarts playback even if the URL is unchanged.
                            statusChanging = true;
                            refreshLiveState();
                            statusChanging = false;
                        } else if (result != null && result.getStatus() == 2) {
                            liveDetail = result;
                            refreshLiveState();
                        } else if (result != null && (result.getStatus() == 3 || result.getStatus() == 5 || result.getStatus() ==
                                6)) {
                            liveDetail = result;
                            refreshLiveState();
                        }
                        updateShareEntity();
                        scheduleDetailRefresh();
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.setIsLoading(false);
                        scheduleDetailRefresh();
                    }
                });
    }

    /**
     * Fetches one page of the second list with the member id. endId comes from getEdgeMessageId:
     * for position 0 the last item with a non-zero id, otherwise the first such item. Success and
     * failure both schedule the next poll.
     */
    private void loadWatcherMessages(int position) {
        if (paused) {
            return;
        }
        int endId = 0;
        if (watcherMsgAdapter.getItemCount() > 0) {
            if (position == 0) {
                endId = getEdgeMessageId(false);
            } else {
                endId = getEdgeMessageId(true);
            }
        }
        watcherRequest = CTMediaCloudRequest.getInstance().requestLiveContent(AccountUtils.getMemberId(this), liveDetail.getLiveid()
                , endId
                , position, newItem.getSiteid(), true, LiveContentEntity.class, new CmsBackgroundSubscriber<LiveContentEntity>(this) {
                    @Override
                    public void onSuccess(LiveContentEntity result) {
                        updateWatcherHasMore(result, position);
                        if(result!=null&&result.getData()!=null){
                            addWatcherMessages(result.getData(), position);
                        }
                        scheduleWatcherLoad();
                    }

                    @Override
                    public void onFailure(String msg) {
                        updateWatcherHasMore(null, position);
                        scheduleWatcherLoad();
                    }
                });
    }

    /**
     * Builds a probe with the member id and current edit text and checks the second list with
     * contains, so the result depends on LiveMetaDataEntity's equals.
     */
    private boolean isCommentRepeated() {
        List<LiveMetaDataEntity> entities = watcherMsgAdapter.getData();
        if (entities != null && entities.size() != 0) {
            LiveMetaDataEntity entity = new LiveMetaDataEntity();
            entity.setUser_id(AccountUtils.getMemberId(this));
            entity.setText(commentEdit.getText().toString());
            return entities.contains(entity);
        }
        return false;
    }

    /**
     * Logged-out users skip the query and keep the default icon; a null result or a failure also
     * leaves the icon unchanged.
     */
    private void checkCollectState() {
        if (!ActivityUtils.isLogin(this)) {
            return;
        }
        CollectApi.queryCollectState(AccountUtils.getMemberId(this),
                newItem.getSiteid(), newItem.getAppid(), newItem.getContentid(), newItem
                        .getUrl(), new CmsBackgroundSubscriber<Collection>(this) {
                    @Override
                    public void onSuccess(Collection result) {
                        if (null == result) {
                            return;
                        }
                        collected = result.is_collected();
                        collectView.setImageResource(collected ? R.drawable.icon_live_collect :
                                R.drawable.icon_live_not_collect);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Cancels first so the previous heart stops animating, then points the shared animator at the
     * new view and clears any start delay.
     */
    final void resetAnimator(ObjectAnimator objectAnimator, View view) {
        objectAnimator.cancel();
        objectAnimator.setTarget(view);
        objectAnimator.setStartDelay(0);
    }

    /**
     * Checks the raw edit text for empty, more than 800 characters and a repeat before publishing.
     * On success the typed text is added to the local list and the field is cleared; on failure
     * the error goes to ReplySensitiveHelper. A sensitive-word flag of 1 in the result adds a
     * toast, but the comment is still shown locally.
     */
    private void sendComment() {
        String content = commentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.comment_null_error);
            return;
        }
        if (content.length() > 800) {
            showToast(R.string.comment_length_error);
            return;
        }
        //如果列表中已有相同评论，不提交
        if (isCommentRepeated()) {
            showToast(R.string.comment_repeat_error);
            return;
        }

        if (!progressDialog.isShowing())
            progressDialog.show();

        CTMediaCloudRequest.getInstance().liveCommentPublish(newItem.getSiteid(), liveDetail.getLiveid(), AccountUtils
                        .getMemberId(FullScreenLiveActivity.this)
                , content, "comment", -1, ReplySensitive
                        .class, new ErrorInfoSubscriber<ReplySensitive>(this) {
                    @Override
                    public void onSuccess(ReplySensitive result) {
                        progressDialog.dismiss();
                        if (null != result && result.getHasSensitive() == 1) {//包含敏感词
                            showToast(R.string.commit_reply_success_but_sensitive_words);
                        }
                        // Must run before the field is cleared, since addLocalComment reads its
                        // text from commentEdit.
                        addLocalComment();
                        commentEdit.setText("");
                        showToast(R.string.broke_comment_commit);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        progressDialog.dismiss();
                        ReplySensitiveHelper.handleReplyError(activity, error);
                    }
                });
    }

    /**
     * Tracks the action with the value before the flip, then inverts collected and swaps the icon;
     * called only after the collect or cancel request succeeds.
     */
    private void toggleCollectState() {
        if (newItem != null) {
            EventTracker.getInstance().trackAction(FullScreenLiveActivity.this
                    , "collect", "" + newItem.getContentid(), newItem.getSiteid()
                    , newItem.getShare_url(), "", newItem.getAppid(), collected);
        }
        collected = !collected;
        collectView.setImageResource(collected ? R.drawable.icon_live_collect :
                R.drawable.icon_live_not_collect);
    }

    /**
     * Adds a random heart at the raw touch point and plays a 500 ms grow-and-wobble on it using
     * the shared animators. Margins are fixed in the first layout pass because the view's size is
     * unknown until then; the half width and half height centre it on the touch (a 60 px icon at x
     * = 300 gets leftMargin 270).
     */
    private void showLikeAnimation(float x, float y) {
        ImageView view = new ImageView(this);
        int index = (int) (Math.random() * 8d);
        view.setImageResource(likeIcons[index]);
        RelativeLayout.LayoutParams params = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, RelativeLayout.LayoutParams
                .WRAP_CONTENT);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed on first call so later layouts do not move the heart again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener
                        (this);
                params.leftMargin = (int) (x - view.getWidth() / 2);
                params.topMargin = (int) (y - view.getHeight() / 2);
                view.setLayoutParams(params);
            }
        });

        rootView.addView(view, params);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setRotation(0);
        resetAnimator(scaleXGrowAnimator, view);
        resetAnimator(scaleYGrowAnimator, view);
        resetAnimator(rotationAnimator, view);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleXGrowAnimator, scaleYGrowAnimator,
                rotationAnimator);
        likeAnimatorSet = set;
        likeView = view;
        set.start();
        // The listener is added after start; AnimatorSet still delivers the end callback to
        // listeners added while it runs.
        set.addListener(new AnimationEndListener(this, view));
    }

    /**
     * Shows the thumbnail in place of the player for ended states. For media type 3 it is sized
     * like the player (screenWidth * 9 / 16) below a 115dp top offset; otherwise the height is -1,
     * which is MATCH_PARENT, with no top margin.
     */
    private void showNotStart() {
        notStartShown = true;
        notStartImage.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                notStartImage.getLayoutParams();
        if (liveDetail.getMedia_type() == 3) {
            params.height = screenWidth * 9 / 16;
            params.topMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_115DP);
        } else {
            params.height = -1;
            params.topMargin = 0;
        }

        ImageLoader2.getInstance(this).displayImage(liveDetail.getThumb(), notStartImage, null);
    }

    /**
     * Shows or hides the countdown placeholder. On the first show it sizes the thumbnail like the
     * player, loads it, starts the countdown to the detail's start time and fills the title and
     * description; later calls with true only record the flag, because notStartShown is already
     * set.
     */
    private void setNotStartVisible(boolean visible) {
        this.notStartVisible = visible;
        if (visible) {
            if (notStartShown) {
                return;
            }
            notStartImage.setVisibility(View.VISIBLE);
            notStartLayout.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    notStartImage.getLayoutParams();
            params.height = screenWidth * 9 / 16;
            params.topMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_115DP);

            ImageLoader2.getInstance(this).displayImage(liveDetail.getThumb(), notStartImage, null);

            startCountDown(liveDetail.getStarttime());
            notStartTitleView.setText(liveDetail.getTitle());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollDescLayout.getLayoutParams();
            lp.setMarginEnd(0);

            scrollDescView.setText(liveDetail.getDesc());
            notStartShown = true;
        } else {
            notStartImage.setVisibility(View.GONE);
            notStartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The third argument is true for statuses 3 and 6, the two cases that play m3u8 streams;
     * status 5 passes false.
     */
    private void playLive() {
        livePlayer.setLiveSource(currentPlayUrl, liveDetail.getTitle(), liveDetail.getStatus() ==
                3 || liveDetail.getStatus() == 6);
        livePlayer.onPlayClicked();
    }

    /**
     * Runs the like-button effect in three phases: 300 ms grow to 2x while rising
     * likeRiseDistance, 150 ms shrink to 0.7x with alpha 0.7, then from 450 ms a 3 s float. The
     * float rises another likeRiseDistance, sways sideways by sin(progress * PI * frequency) *
     * maxOffset, and fades scale and alpha from 0.7 to 0; at progress 0.5 both are 0.35.
     */
    private void startFloatAnimation(final ImageView view, final int startX, final int startY) {
        final ObjectAnimator scaleXGrow = ObjectAnimator.ofFloat(view, "scaleX", 1f, 2f);
        final ObjectAnimator scaleYGrow = ObjectAnimator.ofFloat(view, "scaleY", 1f, 2f);
        final ObjectAnimator yGrow = ObjectAnimator.ofFloat(view, "y", startY, startY - likeRiseDistance);
        final AnimatorSet growSet = new AnimatorSet();
        growSet.playTogether(scaleXGrow, scaleYGrow, yGrow);
        growSet.setDuration(300);

        final ObjectAnimator scaleXShrink = ObjectAnimator.ofFloat(view, "scaleX", 2f, 0.7f);
        final ObjectAnimator scaleYShrink = ObjectAnimator.ofFloat(view, "scaleY", 2f, 0.7f);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.7f);
        final AnimatorSet shrinkSet = new AnimatorSet();
        shrinkSet.playTogether(scaleXShrink, scaleYShrink, alpha);
        shrinkSet.setDuration(150);

        // The 450 ms delay equals the grow plus shrink durations, so the float starts where the
        // shrink left the view.
        view.postDelayed(() -> {
            // Each icon gets its own sway: amplitude in [-100, 100) px and 2 to 5 half-waves over
            // the 3 s run.
            float maxOffset = (float) ((Math.random() * 200) - 100);
            float frequency = (float) (Math.random() * 3 + 2);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration((long) 3000f);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Read when the float starts, after the grow phase has already lifted the view, so the
            // total rise is twice likeRiseDistance.
            final float baseY = view.getY();
            animator.addUpdateListener(animation -> {
                float progress = (float) animation.getAnimatedValue();
                float newY = baseY - (likeRiseDistance * progress);
                view.setY(newY);

                float xOffset = (float) (Math.sin(progress * Math.PI * frequency) * maxOffset);
                view.setX(startX + xOffset);

                float scale = 0.7f - (0.7f * progress);
                view.setScaleX(scale);
                view.setScaleY(scale);

                float alphaValue = 0.7f - (0.7f * progress);
                view.setAlpha(alphaValue);
            });
            animator.addListener(new FloatAnimationEndListener(this, view));
            animator.start();
        }, 450);

        growSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shrinkSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        growSet.start();
    }

    /**
     * Removing before posting keeps at most one pending poll per list, even when a
     * scroll-triggered load and the timer both reschedule.
     */
    private void scheduleUpLoad() {
        handler.removeCallbacks(upLoadRunnable);
        handler.postDelayed(upLoadRunnable, contentRefreshSeconds * 1000);
    }

    private void scheduleWatcherLoad() {
        handler.removeCallbacks(watcherLoadRunnable);
        handler.postDelayed(watcherLoadRunnable, contentRefreshSeconds * 1000);
    }

    /**
     * Rebuilt after each detail load so the share dialog carries the latest title, URL and
     * description; it is null while liveDetail is null.
     */
    private void updateShareEntity() {
        String desc = liveDetail == null ? "" : liveDetail.getDesc();
        shareEntity = buildShareEntity(desc);
    }

    /**
     * Stops both tap-heart sets and removes the current heart view, so each new tap replaces the
     * previous heart instead of stacking them.
     */
    private void cancelLikeAnimation() {
        if (likeAnimatorSet != null) {
            likeAnimatorSet.cancel();
        }
        if (clearAnimatorSet != null) {
            clearAnimatorSet.cancel();
        }
        if (likeView != null) {
            rootView.removeView(likeView);
        }
        likeAnimatorSet = null;
        clearAnimatorSet = null;
        likeView = null;
    }

    private void scheduleDetailRefresh() {
        handler.removeCallbacks(detailRefreshRunnable);
        handler.postDelayed(detailRefreshRunnable, detailRefreshSeconds * 1000);
    }

    /**
     * Sends logged-out users to login; otherwise calls cancel or add depending on the local flag.
     * Only a successful response flips the state; a failure shows the server message and leaves
     * the icon as it was.
     */
    private void toggleCollect() {
        if (!ActivityUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
            return;
        }
        if (newItem == null) {
            return;
        }
        if (collected) {
            CollectApi.cancelCollect(AccountUtils.getMemberId(this),
                    newItem.getSiteid(), newItem.getAppid(), newItem.getContentid()
                    , newItem.getUrl(), new CmsSubscriber(this) {
                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.show(activity, msg);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            toggleCollectState();
                            ToastUtils.show(activity, getString(R.string.uncollectsuccess));
                        }
                    });
        } else {
            CollectApi.addCollect(this, newItem, new CmsSubscriber(this) {
                @Override
                public void onFailure(String msg) {
                    ToastUtils.show(activity, msg);
                }

                @Override
                public void onSuccess(Object result) {
                    toggleCollectState();
                    // Adding (not removing) a collection also calls getIntegarl with the
                    // "SYS_COLLECT" key.
                    ActivityUtils.getIntegarl(activity, "SYS_COLLECT");
                    ToastUtils.show(activity, getString(R.string.collectsuccess));
                }
            });
        }
    }

    /**
     * Compares url against each entry's m3u8 for statuses 3 and 6, or its video URL otherwise, so
     * the field checked follows the current status. A null or empty list, or a null url, gives
     * false.
     */
    private boolean containsPlayUrl(List<LiveCommonEntity> stream, String url) {
        int status = liveDetail.getStatus();
        for (int i = 0; stream != null && i < stream.size(); i++) {
            String streamUrl;
            if (status == 3 || status == 6) {
                streamUrl = stream.get(i).getM3u8();
            } else {
                streamUrl = stream.get(i).getVideo();
            }
            if (streamUrl != null && streamUrl.equals(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures the like button once and starts icons from a third of its width across at its top
     * edge. Pivot 0,0 makes the later scaling grow from the icon's top-left corner, so the start
     * point stays fixed while it grows.
     */
    private void addLikeView() {
        if (likeStartX == 0) {
            int[] location = new int[2];
            likeView2.getLocationOnScreen(location);
            likeStartX = location[0] + likeView2.getWidth() / 3;
            likeStartY = location[1];
            likeRiseDistance = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_150DP);
        }

        ImageView view = new ImageView(this);
        int index = (int) (Math.random() * 8d);
        view.setImageResource(likeIcons[index]);
        FrameLayout.LayoutParams params = new
                FrameLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, FrameLayout.LayoutParams
                .WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setX(likeStartX);
        view.setY(likeStartY);
        view.setPivotX(0f);
        view.setPivotY(0f);
        rootView.addView(view);
        startFloatAnimation(view, likeStartX, likeStartY);
    }

    /**
     * Builds a local entry from the logged-in account and current text and appends it at position
     * 0; it sets no id, and getEdgeMessageId skips entries whose id is 0.
     */
    private void addLocalComment() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(this);
        LiveMetaDataEntity newCmtEntity = new LiveMetaDataEntity();
        newCmtEntity.setUser_id(accountEntity.getMemberid());
        newCmtEntity.setName(accountEntity.getNickname());
        newCmtEntity.setText(commentEdit.getText().toString());
        newCmtEntity.setAvatar(accountEntity.getThumb());
        List<LiveMetaDataEntity> messages = new ArrayList<>();
        messages.add(newCmtEntity);
        addWatcherMessages(messages, 0);
    }

    /**
     * On the first response, fewer than 5 items (or no data) means there are no older pages. After
     * that only position 1 responses can clear the flag; a failure (null) only clears firstUpLoad.
     * For example, a first page of 3 items sets upHasMore false at once.
     */
    private void updateUpHasMore(LiveContentEntity result, int position) {
        if (firstUpLoad) {
            firstUpLoad = false;
            if (result != null) {
                if (result.getData() == null || result.getData().size() < 5) {
                    upHasMore = false;
                }
            }
        } else {
            if (result != null) {
                if (position == 1 && (result.getData() == null || result.getData().size() < 5)) {
                    upHasMore = false;
                }
            }
        }
    }

    private void updateWatcherHasMore(LiveContentEntity result, int position) {
        if (firstWatcherLoad) {
            firstWatcherLoad = false;
            if (result != null) {
                if (result.getData() == null || result.getData().size() < 5) {
                    watcherHasMore = false;
                }
            }
        } else {
            if (result != null) {
                if (position == 1 && (result.getData() == null || result.getData().size() < 5)) {
                    watcherHasMore = false;
                }
            }
        }
    }

    /**
     * Returns null while liveDetail is null; otherwise copies title, share URL, thumbnail and
     * comment switch from the detail and the content id from newItem.
     */
    private NewsDetailEntity buildShareEntity(String desc) {
        NewsDetailEntity contentItem = null;
        if (liveDetail != null) {
            contentItem = new NewsDetailEntity();
            contentItem.setTitle(liveDetail.getTitle());
            contentItem.setContentid(newItem.getContentid());
            contentItem.setShare_url(liveDetail.getShareurl());
            contentItem.setSummary(desc);
            contentItem.setShare_image(liveDetail.getThumb());
            contentItem.setComment_on(liveDetail.isComment_on());
        }
        return contentItem;
    }

    /**
     * Despite the flag name, true scans from index 0 forward and false scans from the end
     * backward; both return the first non-zero id found, or 0 if every entry has id 0.
     */
    private int getEdgeMessageId(boolean isTail) {
        if (isTail) {
            for (int i = 0; i < watcherMsgAdapter.getItemCount(); i++) {
                LiveMetaDataEntity entity = (LiveMetaDataEntity) watcherMsgAdapter.getData().get(i);
                if (entity.getId() != 0) return entity.getId();
            }
        } else {
            for (int i = watcherMsgAdapter.getItemCount() - 1; i >= 0; i --) {
                LiveMetaDataEntity entity = (LiveMetaDataEntity) watcherMsgAdapter.getData().get(i);
                if (entity.getId() != 0) return entity.getId();
            }
        }
        return 0;
    }

    /**
     * Shows the horizontal camera list once, and only for status 3 or 5 with media type 3 and more
     * than one stream or video entry. The list and status are captured at setup, so later detail
     * refreshes do not change what a tap plays. The panel is placed below the player: 115dp plus
     * screenWidth * 9 / 16.
     */
    private void setupCameraStand() {
        int status = liveDetail.getStatus();
        if (status != 3 && status != 5) return;
        if (liveDetail.getMedia_type() != 3) return;
        if (cameraStandAdapter != null) return;
        final List<LiveCommonEntity> stream = status == 3 ?
                liveDetail.getStream() : liveDetail.getVideo();
        if (stream == null || stream.size() <= 1) return;
        fullScreenLayout.setVisibility(View.VISIBLE);
        cameraStandShown = true;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fullScreenLayout.getLayoutParams();
        lp.topMargin = screenWidth * 9 / 16 + getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_115DP);

        cameraStandRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        cameraStandAdapter = new CameraStandAdapter(liveDetail.getThumb());
        cameraStandAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Tapping the selected entry does nothing; another entry destroys the current
                // player and plays the chosen URL.
                if (cameraStandAdapter.getSelectedIndex() == position) return;
                cameraStandAdapter.setSelectedIndex(position);
                LiveCommonEntity entity = stream.get(position);
                currentPlayUrl = status == 3 ? entity.getM3u8() : entity.getVideo();
                livePlayer.onDestroy();
                playLive();
            }
        });
        cameraStandAdapter.setData(this, stream);
        cameraStandRecycler.setAdapter(cameraStandAdapter);
    }

    /**
     * startTime is in seconds and is multiplied by 1000 before comparing with the clock; a start
     * time already passed starts no timer. Each tick splits the remaining milliseconds: 90061000
     * gives 1 day, 1 hour, 1 minute and 1 second.
     */
    private void startCountDown(long startTime) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = startTime * 1000 - currentTime;
        if(timeDiff<=0){
            return;
        }
        countDownTimer = new CountDownTimer(timeDiff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long days = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hours = (millisUntilFinished % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long minutes = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                long seconds = (millisUntilFinished % (60 * 1000)) / 1000;

                dayView.setText(String.format("%02d", days));
                hourView.setText(String.format("%02d", hours));
                minuteView.setText(String.format("%02d", minutes));
                secondView.setText(String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {
                dayView.setText("00");
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00");
            }
        }.start();
    }

    /**
     * The share dialog's onFontToggle callback is used here to toggle the collection.
     */
    @Override
    public void onFontToggle(boolean isOpen) {
        // on collect
        toggleCollect();
    }

    @Override
    public void onMoreAction() {

    }

    /**
     * Grow animators scale from 0.5 to 1.5 over 500 ms, and rotation swings through 0, -20, 20,
     * -20, 0 degrees in the same 500 ms, so the three play together as one wobble.
     */
    private void initAnimators() {
        scaleXGrowAnimator = ObjectAnimator.ofFloat(null, View.SCALE_X,
                new float[]{0.5f, 1.5f});
        scaleYGrowAnimator = ObjectAnimator.ofFloat(null, View.SCALE_Y,
                new float[]{0.5f, 1.5f});
        scaleXGrowAnimator.setDuration(500);
        scaleYGrowAnimator.setDuration(500);
        rotationAnimator = ObjectAnimator.ofFloat(null,
                View.ROTATION, new float[]{0f, -20f, 20f, -20f,
                        0f});
        rotationAnimator.setDuration(500);
        rotationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleXShrinkAnimator = ObjectAnimator.ofFloat(null, View.SCALE_X,
                new float[]{1.5f, 0.5f});
        scaleYShrinkAnimator = ObjectAnimator.ofFloat(null, View.SCALE_Y,
                new float[]{1.5f, 0.5f});
        scaleXShrinkAnimator.setDuration(100);
        scaleYShrinkAnimator.setDuration(100);
    }

    public void reportStart(String url) {
        CTMediaCloudRequest.getInstance().requestStartTJ(url);
    }

    /**
     * Poll runnables always load with position 0, so timed refreshes only ask for messages newer
     * than the current last item.
     */
    private Runnable upLoadRunnable = new Runnable() {
        @Override
        public void run() {
            loadUpMessages(0);
        }
    };
    private Runnable watcherLoadRunnable = new Runnable() {
        @Override
        public void run() {
            loadWatcherMessages(0);
        }
    };
    private Runnable detailRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadLiveDetail();
        }
    };

    /**
     * Plays the floating icon and raises the shown count before the request; the count is not
     * changed again when the request fails. A returned stat URL is reported through reportStart.
     */
    public void diggLive() {
        if (liveDetail == null || newItem == null) return;
        addLikeView();
        diggCount++;
        diggView.setText(FiveNewsItemBottomView.formatCount(this, diggCount));

        CTMediaCloudRequest.getInstance().liveDigg(newItem.getSiteid(), newItem.getContentid(), liveDetail.getLiveid(),
                AccountUtils.getMemberId(this), "", true, LiveCommonEntity.class, new
                        CmsSubscriber<LiveCommonEntity>(this) {
                            @Override
                            public void onSuccess(LiveCommonEntity result) {
                                if (result != null && !StringUtils.isEmpty(result.getStaturl()))
                                    reportStart(result.getStaturl());
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });
    }

    @Override
    public void afterExitFullWindow() {
        horiInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the two list adapters (types 0 and 1), wires endless scrolling that is gated by the
     * hasMore flags for position 1, and installs one touch listener on both lists so a plain tap
     * on the messages acts like a tap on the screen.
     */
    @Override
    protected void afterViewInit() {
        upMsgAdapter = new LiveMessageAdapter(0, this);
        watcherMsgAdapter = new LiveMessageAdapter(1, this);
        final LinearLayoutManager upLm = new LinearLayoutManager(this);
        upMsgRecycler.setLayoutManager(upLm);
        final LinearLayoutManager watcherLm = new LinearLayoutManager(this);
        watcherMsgRecycler.setLayoutManager(watcherLm);
        upMsgRecycler.setAdapter(upMsgAdapter);
        watcherMsgRecycler.setAdapter(watcherMsgAdapter);
        upMsgRecycler.addOnScrollListener((new EndlessScrollListener(upLm,
                new EndlessScrollListener.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(int position) {
                        if (position == 1 && !upHasMore) {
                            return;
                        }
                        loadUpMessages(position);
                    }

                })));

        // Uses the platform touch slop, so a finger drifting within it still counts as a tap; with
        // a slop of 16 px, a move from x = 100 to x = 105 stays a tap.
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchMoved = false;
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        // Returning false on down and move leaves the gesture to the RecyclerView
                        // so the lists still scroll.
                        return false;

                    case MotionEvent.ACTION_MOVE:
                        float xOffset = Math.abs(event.getRawX() - touchDownX);
                        float yOffset = Math.abs(event.getRawY() - touchDownY);
                        if (xOffset > touchSlop || yOffset > touchSlop) {
                            touchMoved = true;
                        }
                        return false;

                    case MotionEvent.ACTION_CANCEL:
                        touchMoved = false;
                        return false;

                    case MotionEvent.ACTION_UP:
                        if (touchMoved) {
                            touchMoved = false;
                            return false;
                        }
                        // A tap first closes an open keyboard; only with it closed and status 3 or
                        // 6 does it add a heart and a like, and the event is consumed only in
                        // those two paths.
                        if (keyboardOpen) {
                            closeKeyboard();
                        } else {
                            if (liveDetail.getStatus() == 3 || liveDetail.getStatus() ==
                                    6) {
                                cancelLikeAnimation();
                                showLikeAnimation(event.getRawX(), event.getRawY());
                                diggLive();
                            } else {
                                return false;
                            }
                        }
                        return true;
                }
                return false;
            }
        };
        upMsgRecycler.setOnTouchListener(touchListener);
        watcherMsgRecycler.setOnTouchListener(touchListener);

        watcherMsgRecycler.addOnScrollListener((new EndlessScrollListener(watcherLm,
                new EndlessScrollListener.OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(int position) {
                        if (position == 1 && !watcherHasMore) {
                            return;
                        }
                        loadWatcherMessages(position);
                    }

                })));
        updateShareEntity();
        initAnimators();
    }

    @Override
    public void beforeStartFullWindow() {
        horiInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down anywhere on the page is reported to the learn helper before normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && null != this.learnTaskHelper) {
            this.learnTaskHelper.startTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Taps relayed by the player close the keyboard or add a heart and a like; unlike the list
     * taps, no status check is made here.
     */
    @Override
    public void onScreenTouch(MotionEvent event) {
        if (keyboardOpen) {
            closeKeyboard();
        } else {
            cancelLikeAnimation();
            showLikeAnimation(event.getRawX(), event.getRawY());
            diggLive();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        screenHeight = ScreenUtils.getScreenHeight(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        EventBusHelper.register(this);
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        liveDetail = (LiveDetailItem) getIntent().getSerializableExtra("liveDetail");

        // An item without a content id ends the page through finishActi; later requests depend on
        // that id.
        if (newItem == null || StringUtils.isEmpty(newItem.getContentid())) {
            finishActi(this, 1);
        }

        likeIcons = new int[]{
                R.drawable.icon_live_like1,
                R.drawable.icon_live_like2,
                R.drawable.icon_live_like3,
                R.drawable.icon_live_like4,
                R.drawable.icon_live_like5,
                R.drawable.icon_live_like6,
                R.drawable.icon_live_like7,
                R.drawable.icon_live_like8,
        };
        progressDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        exitClearView = (ImageView) findView(R.id.iv_exit_clear);
        notStartImage = (ImageView) findView(R.id.iv_not_start);
        liveBackView = (ImageView) findView(R.id.iv_live_back);
        livePlayer = (NewLivePlayerView) findView(R.id.livePlayer);
        titleLayout = (LinearLayout) findView(R.id.ll_title);
        backView = (ImageView) findView(R.id.iv_back);
        liveNameView = (TextView) findView(R.id.tv_live_name);
        joinsLayout = (LinearLayout) findView(R.id.ll_joins);
        joinNumView = (TextView) findView(R.id.tv_join_num);
        sendCommentView = (TextView) findView(R.id.tv_send_comment);
        bottomLayout = (LinearLayout) findView(R.id.ll_bottom);
        commentEdit = (EditText) findView(R.id.edt_comment);
        clearScreenView = (ImageView) findView(R.id.iv_clear_screen);
        collectView = (ImageView) findView(R.id.iv_collect);
        shareView = (ImageView) findView(R.id.iv_share);
        likeView2 = (ImageView) findView(R.id.iv_like);
        notStartLayout = (LinearLayout) findView(R.id.ll_not_start);
        dayView = (TextView) findView(R.id.tv_count_day);
        hourView = (TextView) findView(R.id.tv_count_hour);
        minuteView = (TextView) findView(R.id.tv_count_minute);
        secondView = (TextView) findView(R.id.tv_count_second);
        notStartTitleView = (TextView) findView(R.id.tv_not_start_title);
        upMsgRecycler = (RecyclerView) findView(R.id.recycler_up_msg);
        watcherMsgRecycler = (RecyclerView) findView(R.id.recycler_watcher_msg);
        msgLayout = (LinearLayout) findView(R.id.ll_msg);
        scrollDescView = (TextView) findView(R.id.tv_scroll_desc);
        toggleDescView = (ImageView) findView(R.id.iv_toggle_desc);
        diggView = (TextView) findView(R.id.tv_digg);
        fullScreenLayout = (RelativeLayout) findView(R.id.rela_full_screen);
        horiInfoLayout = (RelativeLayout) findView(R.id.rela_hori_info);
        rootView = (RelativeLayout) findView(R.id.rootView);
        fullScreenView = (ImageView) findView(R.id.iv_full_screen);
        cameraStandRecycler = (RecyclerView) findView(R.id.recycler_camera_stand);
        noCommentsView = (TextView) findView(R.id.tv_no_comments);
        scrollDescLayout = (RelativeLayout) findView(R.id.rela_scroll_desc);
        fullScreenView.setOnClickListener(this);
        backView.setOnClickListener(this);
        clearScreenView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        likeView2.setOnClickListener(this);
        sendCommentView.setOnClickListener(this);
        toggleDescView.setOnClickListener(this);
        exitClearView.setOnClickListener(this);
        livePlayer.setOnScreenTouchListener(this);
        livePlayer.setFullScreenListener(this);

        // learn task
        if (newItem != null && newItem.getTask_id() > 0) {
            learnTaskHelper = new LearnHelper();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The trimmed text only decides whether anything happens; sendComment validates the
            // untrimmed text again after login is checked.
            case R.id.tv_send_comment:
                String content = commentEdit.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    return;
                }
                closeKeyboard();
                if (!AccountUtils.isLogin(this)) {
                    ActivityUtils.startLoginActivity(this, LoginType.DEFAULT_TYPE);
                } else {
                    sendComment();
                }
                break;
            // Clear-screen hides the overlays and shows only the exit button; the thumbnail is
            // hidden too unless playerShownBeforePause or notStartVisible is set.
            case R.id.iv_clear_screen:
                if (keyboardOpen) {
                    closeKeyboard();
                }
                exitClearView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.GONE);
                joinsLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                notStartLayout.setVisibility(View.GONE);
                if (!playerShownBeforePause && !notStartVisible) {
                    notStartImage.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_collect:
                if (keyboardOpen) {
                    closeKeyboard();
                }
                toggleCollect();
                break;
            // Restores the overlays, and the placeholder image and panel according to
            // notStartVisible and playerShownBeforePause.
            case R.id.iv_exit_clear:
                exitClearView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                joinsLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.VISIBLE);
                if (notStartVisible) {
                    notStartImage.setVisibility(View.VISIBLE);
                    notStartLayout.setVisibility(View.VISIBLE);
                } else {
                    if (playerShownBeforePause) {
                        notStartImage.setVisibility(View.VISIBLE);
                        notStartLayout.setVisibility(View.GONE);
                    } else {
                        notStartImage.setVisibility(View.GONE);
                        notStartLayout.setVisibility(View.GONE);
                    }
                }

                break;
            case R.id.iv_full_screen:
                if (keyboardOpen) {
                    closeKeyboard();
                }
                this.livePlayer.handleFullScreenBtnClick();
                break;
            case R.id.iv_share:
                if (keyboardOpen) {
                    closeKeyboard();
                }
                ShareDialogHelper.showShareDialogFull(this, shareEntity, null,
                        null, true, collected, false, this);

                break;
            case R.id.iv_like:
                diggLive();
                break;
            case R.id.iv_toggle_desc:
                if(descExpanded){
                    toggleDescView.setRotation(0);
                    scrollDescView.setMovementMethod(null);
                    scrollDescView.setMaxLines(1);
                    scrollDescView.setSingleLine(true);
                    scrollDescView.setEllipsize(TextUtils.TruncateAt.END);
                    scrollDescView.requestLayout();
                    scrollDescView.invalidate();
                    scrollDescView.scrollTo(0,0);
                    descExpanded = false;
                }else{
                    // Expands only when the single-line text is cut off on its first line; the
                    // expanded form shows up to 3 scrollable lines, and collapsing scrolls back to
                    // the top.
                    Layout layout = scrollDescView.getLayout();
                    int ellipsisCount = layout.getEllipsisCount(0);
                    if(ellipsisCount<=0){
                        return;
                    }
                    toggleDescView.setRotation(180);
                    scrollDescView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    scrollDescView.setSingleLine(false);
                    scrollDescView.setMaxLines(3);
                    scrollDescView.setScrollbarFadingEnabled(true);
                    scrollDescView.setEllipsize(null);
                    scrollDescView.scrollTo(0,0);
                    scrollDescView.requestLayout();
                    scrollDescView.invalidate();
                    descExpanded = true;
                }
                break;
        }
    }

    @Override
    public void afterStartFullWindow() {
    }

    @Override
    public void beforeExitFullWindow() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fullscreen_live;
    }

    /**
     * Window flags are set before super.onCreate so the layout is drawn under a transparent status
     * bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Tells the audio service to clear its player, then releases the live player, cancels the
        // three requests and drops every pending poll.
        EventBus.getDefault().post(new EBAudioServiceEntity(
                AudioPlayerType.SERVICE_CLEAR_PLAYER));
        if (livePlayer != null) {
            livePlayer.onDestroy(true);
        }
        cancelApiRequest(watcherRequest);
        cancelApiRequest(upRequest);
        cancelApiRequest(detailRequest);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pausing stops playback, pauses the audio service, clears all polls and reports the read
     * duration since enterTime; paused stops any loader that is already queued.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (keyboardListener != null) {
            keyboardListener.unregister();
        }
        if (livePlayer != null) {
            playerWasPlaying = livePlayer.isPlaying();
            livePlayer.pausePlayback();
        }
        EventBus.getDefault().post(new EBAudioServiceEntity(
                AudioPlayerType.SERVICE_PAUSE));
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (newItem != null) {
            EventTracker.getInstance().trackReadDuration(this, newItem.getAppid(),
                    "" + newItem.getContentid(),
                    newItem.getTitle(),
                    System.currentTimeMillis() - enterTime,
                    newItem.getSiteid(),
                    newItem.getPageSource(), "", "0");
        }
        if (newItem != null && learnTaskHelper != null) {
            learnTaskHelper.stopLearn(this, newItem);
        }
    }

    /**
     * On first resume a missing liveDetail shows the failed state and starts no polling; otherwise
     * it applies the detail, loads both lists and sizes the message area. Detail polling always
     * starts after the full delay. Later resumes cancel in-flight message requests and reload from
     * the current last items, then restart playback if it was playing at pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        keyboardListener = KeyboardVisibilityEvent.INSTANCE.registerEventListener(this, this);
        enterTime = System.currentTimeMillis();
        if (learnTaskHelper != null) {
            learnTaskHelper.startLearn();
        }
        paused = false;
        if (firstLoad) {
            checkCollectState();
            if (this.liveDetail == null) {
                loadingView.showLoadFailed();
            } else {
                refreshLiveState();
                loadUpMessages(0);
                loadWatcherMessages(0);
                updatePlayerHeight();
                scheduleDetailRefresh();
            }
        } else {
            cancelApiRequest(upRequest);
            cancelApiRequest(watcherRequest);
            loadUpMessages(0);
            loadWatcherMessages(0);
            scheduleDetailRefresh();
        }
        if (livePlayer != null && playerWasPlaying) {
            livePlayer.start();
        }
    }

    /**
     * The keyboard height is the screen height minus the visible frame height (2340 - 1500 gives
     * an 840 px bottom margin), which lifts the input bar above the keyboard; closing restores a
     * 30dp margin.
     */
    @Override
    public void onVisibilityChanged(boolean isOpen) {
        this.keyboardOpen = isOpen;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout
                .getLayoutParams();
        if (isOpen) {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int keyboardHeight = screenHeight - r.height();
            Log.d("KeyboardVisibilityEvent", "onVisibilityChanged: isOpen = "
                    + isOpen + "; keyboardHeight = " + keyboardHeight + "; visibledHeight = " + r.height());
            params.bottomMargin = keyboardHeight;
        } else {
            params.bottomMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_30DP);
        }
        bottomLayout.setLayoutParams(params);
    }

    /**
     * Called when the message response reports closed. With no video entry holding a non-empty URL
     * it marks streamLoaded, forces status 4 and refreshes the views; if any video URL exists it
     * changes nothing.
     */
    public void markLiveEnded() {
        List<LiveCommonEntity> video = liveDetail.getVideo();
        if (video == null || video.size() == 0) {
            streamLoaded = true;
            liveDetail.setStatus(4);
            refreshLiveState();
            return;
        }
        boolean hasVideo = false;
        for (int i = 0; i < video.size(); i++) {
            LiveCommonEntity entity = video.get(i);
            if ((entity.getM3u8() != null && !TextUtils.isEmpty(entity.getM3u8()))
                    || (entity.getVideo() != null && !TextUtils.isEmpty(entity.getVideo()))) {
                hasVideo = true;
                break;
            }
        }
        if (hasVideo) {
            return;
        }
        streamLoaded = true;
        liveDetail.setStatus(4);
        refreshLiveState();
    }
}
