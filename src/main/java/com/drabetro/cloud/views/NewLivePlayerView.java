/*
 * Video player view on top of BaseIjkVideoView that serves both live streams and on-demand videos,
 * with its own top, bottom, loading, failure and replay panels. The base class reports play states
 * through changeUIWithState, which switches those panels and, at state 2, decides from the
 * duration whether the source is live. For on-demand sources a self-reposting runnable refreshes
 * the seek bar and elapsed time every second. Taps go through one touch listener that either
 * toggles the control bars or forwards the event to a ScreenTouchListener, depending on full
 * screen and the playState stored by applyScreenMode. While attached, it listens on EventBus for
 * VoiceReadEvent and pauses on state 1.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.utils.ImageLoadUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.common.VoiceReadEvent;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.CTUtils;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class NewLivePlayerView extends BaseIjkVideoView {
    private LinearLayout loadingLayout;
    private LinearLayout bottomLayout;
    private LinearLayout seekBarLayout;
    private RelativeLayout failLayout;
    private RelativeLayout topLayout;
    private FrameLayout surfaceFrame;
    private TextView titleView;
    private TextView playTimeView;
    private TextView totalTimeView;
    private SeekBar seekBar;
    private FrameLayout videoParent;
    private FrameLayout rootLayout;
    /**
     * Counts state 7 reports from changeUIWithState; setLiveSource resets it to 0 and
     * getBufferCount exposes it.
     */
    private int bufferCount;
    /**
     * Set by setLiveSource, then overwritten at state 2 from the duration; while true the seek bar
     * is hidden, showBottomForVod does nothing and the progress timer never runs.
     */
    private boolean isLive = true;//默认为直播
    /**
     * Returned by playWithNoUI; setAudioMode sets it together with the matching video-frame and
     * cover-image visibility.
     */
    private boolean audioOnly = false;
    private ImageView audioImage;
    /**
     * Read once in initViews, so it keeps the width at construction time; applyScreenMode derives
     * the 16:9 height and the origin width from it.
     */
    private int screenWidth;
    private ScreenTouchListener screenTouchListener;
    /**
     * Only applyScreenMode writes this; changeUIWithState receives its own parameter of the same
     * name and leaves this field alone. Values 3 and 6 send taps to screenTouchListener and limit
     * toggling to the top bar.
     */
    private int playState;

    public NewLivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NewLivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Maps the 0–100 seek bar percentage to a position in getDuration's units, e.g. progress 25
     * with a duration of 200000 seeks to 200000 * 25 / 100 = 50000.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek; updateProgress sets progress with fromUser false, so its
            // periodic updates never trigger a seek.
            if (fromUser) {
                int time = getDuration() * progress / 100;
                seekBar.setProgress(progress);
                seekTo(time);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Shared by rootLayout and surfaceFrame; it acts when the finger lifts, so a tap is any down
     * and up pair, with no movement check.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Consuming ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
                // listener; returning false here would lose the tap.
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // While the replay view shows after completion, taps are consumed without toggling
                // anything.
                if (replayView.getVisibility() != View.VISIBLE) {
                    if (isFullScreen) {
                        toggleControls();
                    } else {
                        if (playState == 3 || playState == 6) {
                            if (screenTouchListener != null) {
                                screenTouchListener.onScreenTouch(event);
                            }
                        } else {
                            // Outside full screen and outside states 3 and 6, only taps on the
                            // surface container toggle the controls; taps landing on rootLayout
                            // are consumed and ignored.
                            if (v.getId() == R.id.surface_container) {
                                toggleControls();
                            }
                        }
                    }
                }

                return true;
            }
            return false;
        }
    };

    @Override
    protected void initHDPopupWindow() {
    }

    private void initViews(Context context) {
        // Turns off the base class's orientation handling and both touch-widget flags, leaving
        // taps to touchListener.
        orientationHelper.setOrientationEnable(false);
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        videoParent = (FrameLayout) findViewById(R.id.video_parent);
        rootLayout.setOnTouchListener(touchListener);
        audioImage = (ImageView) findViewById(R.id.audio_image);
        screenWidth = ScreenUtils.getScreenWidth(context);
        surfaceFrame = (FrameLayout) findViewById(R.id.surface_container);
        surfaceFrame.setOnTouchListener(touchListener);
        failLayout = (RelativeLayout) findViewById(R.id.fail_layout);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_progress_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        seekBarLayout = (LinearLayout) findViewById(R.id.ll_seekbar);
        topLayout = (RelativeLayout) findViewById(R.id.top_layout);
        titleView = (TextView) findViewById(R.id.videotitle);
        playTimeView = (TextView) findViewById(R.id.play_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setPressed(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fullscreen_live_view;
    }

    @Override
    protected int getPlayBtnId() {
        return R.id.play_btn;
    }

    @Override
    protected int getReplayViewId() {
        return R.id.video_replay;
    }

    @Override
    public int getFullScreenBtnId() {
        return R.id.viewzoom;
    }

    @Override
    protected int getBackBtnId() {
        return R.id.back;
    }

    @Override
    protected int getSurfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    protected int getReplayViewLayoutId() {
        return R.id.video_replay_layout;
    }

    @Override
    protected void setBackBtnIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) backBtn, R.string.text_icon_contribution_back);
    }

    private void hideLoadingIndicator() {
        loadingLayout.setVisibility(INVISIBLE);
    }

    private void showLoadingIndicator() {
        loadingLayout.setVisibility(VISIBLE);
    }

    private void handleStartClick() {
        handleStartBtnClick();
    }

    @Override
    public void start() {
        startPlayback();
    }

    private void startPlayback() {
        super.start();
    }

    private void showControls() {
        ViewUtil.setMarqueeText(titleView);
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void showBottomLayout() {
        ViewUtil.EntryFromButtom(getContext(), bottomLayout);
    }

    /**
     * Three modes: in playState 3 or 6 only the top bar and full-screen button toggle; in full
     * screen both bars slide in or out together, keyed on the top bar's visibility; otherwise only
     * the bottom bar toggles.
     */
    private void toggleControls() {
        if (playState == 3 || playState == 6) {
            if (topLayout.getVisibility() == View.VISIBLE) {
                hideTopLayout();
                fullScreenBtn.setVisibility(View.GONE);
            } else {
                showTopLayout();
                fullScreenBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (isFullScreen) {
                if (topLayout.getVisibility() == View.VISIBLE) {
                    hideTopAndBottom();
                    fullScreenBtn.setVisibility(View.GONE);
                } else {
                    showControls();
                    fullScreenBtn.setVisibility(View.VISIBLE);
                }
            } else {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    hideBottomLayout();
                } else {
                    showBottomLayout();
                }
            }
        }
    }

    @Override
    protected void setPlayingIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) playBtn, R.string.text_icon_play2);
    }

    private void hideFailLayout() {
        failLayout.setVisibility(View.GONE);
    }

    private void changeUIWithPreparing() {
        showLoadingIndicator();
        hideReplayView();
        hideFailLayout();
    }

    /**
     * Shows the failure panel and tears playback down through the base onDestroy; the surface
     * container hidden here is only made visible again at state 2.
     */
    private void changeUIWithError() {
        failLayout.setVisibility(View.VISIBLE);
        pausePlayback();
        onDestroy();
        hideBottomLayout();
        hideLoadingIndicator();
        surfaceContainer.setVisibility(View.GONE);
    }

    public View getTopLayout() {
        return topLayout;
    }

    public int getTopLayoutVisible() {
        return topLayout.getVisibility();
    }

    @Override
    protected void setPausedIcon() {
        BgTool.setTextColorAndIcon(getContext(), (TextView) playBtn, R.string.text_icon_pause2);
    }

    @Override
    public void pause() {
        super.pause();
    }

    /**
     * Passes "SYS_READ" to ActivityUtils.getIntegarl, then shows the replay view, which makes
     * touchListener ignore taps until state 1 or 3 hides it, and zeroes the seek bar and time.
     */
    private void onPlaybackComplete() {
        ActivityUtils.getIntegarl(getContext(), "SYS_READ");
        replayView.setVisibility(VISIBLE);
        setPausedIcon();
        resetProgressAndTime();
    }

    private void updateSeekBarLayout() {
        // INVISIBLE rather than GONE keeps the seek bar's space in the bottom bar for live
        // sources.
        seekBarLayout.setVisibility(isLive ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Called every second by ProgressUpdater; live sources are skipped entirely.
     */
    private void updateProgress() {
        Log.d("IjkVideoView", "updateProgress: isLive = " + isLive + "; currentPosition = "
                + getCurrentPosition() + "duration = " + getDuration());
        if (!isLive) {
            if (getCurrentPosition() > 0
                    && getDuration() > 0) {
                playTimeView.setText(CTUtils.stringForTime(getCurrentPosition()));
                // Integer percentage, e.g. position 30000 of duration 120000 gives 100 * 30000 /
                // 120000 = 25; the buffered percentage goes to the secondary track.
                int pos = 100 * getCurrentPosition() / getDuration();
                seekBar.setProgress(pos);
                seekBar.setSecondaryProgress(getBufferedPercentage());
            } else {
                // Until both position and duration are positive, the display is held at 00:00 and
                // 0.
                playTimeView.setText("00:00");
                seekBar.setProgress(0);
            }
        }
    }

    /**
     * This and the following empty overrides give the base class no behavior for buffer progress,
     * zoom icons, the HD button, tiny and normal control views and surface clicks; taps are
     * handled by touchListener instead.
     */
    @Override
    protected void setBufferProgress(int percent) {

    }

    @Override
    protected void setFullScreenBtnZoomInIcon() {

    }

    @Override
    protected void setFullScreenBtnZoomOutIcon() {

    }

    @Override
    protected void handleHDBtnClick() {

    }

    @Override
    protected void hideTinyControlView() {

    }

    @Override
    protected void hideNormalControlView() {

    }

    @Override
    protected void surfaceContainerClick() {

    }

    @Override
    protected void surfaceContainerDoubleClick() {

    }

    private void hideTopLayout() {
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    private void hideTopAndBottom() {
        ViewUtil.LeaveFromButtom(getContext(), bottomLayout);
        ViewUtil.LeaveFromTop(getContext(), topLayout);
    }

    private void showTopLayout() {
        ViewUtil.setMarqueeText(titleView);
        ViewUtil.EntryFromTop(getContext(), topLayout);
    }

    private void showBottomForVod() {
        // Only for on-demand sources: shows the bottom bar and fills in the total time, which is
        // read once state 2 arrives.
        if (!isLive) {
            bottomLayout.setVisibility(View.VISIBLE);
            totalTimeView.setText(CTUtils.stringForTime(getDuration()));
        }
    }

    /**
     * Returns 0 for both the HD and locked-button ids, alongside the empty HD hooks above.
     */
    @Override
    protected int getHdBtnId() {
        return 0;
    }

    @Override
    protected int getVideoLockedBtnId() {
        return 0;
    }

    private void togglePlayState() {
        handleStartClick();
    }

    @Override
    protected void showDisallowDialog() {
        // The flag keeps a second dialog from opening while one is up, and both buttons clear it.
        // Confirming sets CTUtils.sameDay and starts playback; declining hides the loading layout,
        // shows the paused icon and pauses.
        if (isWifiTipDialogShowed)
            return;
        isWifiTipDialogShowed = true;
        DialogUtils.showIsWifi(getContext(), getContext().getString(R.string.ts),
                getContext().getString(R.string.ts_wifi), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isWifiTipDialogShowed = false;
                        CTUtils.sameDay = true;
                        start();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isWifiTipDialogShowed = false;
                        dismissLoadingLayout();
                        setPausedIcon();
                        pause();
                    }
                });
    }

    @Override
    public void onDestroy(boolean allowClearSurface) {
        super.onDestroy(allowClearSurface);
    }

    @Override
    protected boolean playWithNoUI() {
        return audioOnly;
    }

    @Override
    public void resetProgressAndTime() {
        seekBar.setProgress(0);
        playTimeView.setText("00:00");
    }

    /**
     * Stretches videoParent to fill its parent with no top margin and shows the full-screen button
     * and top bar.
     */
    @Override
    public void changeToFullScreen() {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) videoParent.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        params.topMargin = 0;
        videoParent.setLayoutParams(params);
        fullScreenBtn.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the size recorded by applyScreenMode through setOriginWidth and setOriginHeight,
     * and the same 115dp top margin that screen mode 3 uses; the full-screen button and top bar
     * are removed from layout.
     */
    @Override
    public void changeToNormalScreen() {
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) videoParent.getLayoutParams();
        params.width = originWidth;
        params.height = originHeight;
        params.topMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_115DP);
        videoParent.setLayoutParams(params);
        fullScreenBtn.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
    }

    @Override
    protected void changeUIWithState(int playState) {
        // The base handling runs first, so the panel changes below are applied after it.
        super.changeUIWithState(playState);
        switch (playState) {
            case -1:
                changeUIWithError();
                break;
            case 1:
                changeUIWithPreparing();
                break;
            case 2:
                surfaceContainer.setVisibility(View.VISIBLE);
                // A positive duration marks the source as on-demand and zero or less as live,
                // replacing the flag passed to setLiveSource; e.g. a duration of 0 hides the seek
                // bar and skips the bottom bar.
                isLive = getDuration() > 0 ? false : true;
                updateSeekBarLayout();
                showBottomForVod();
                break;
            case 3:
                hideLoadingIndicator();
                // Hiding the replay view here also lets touchListener act on taps again.
                hideReplayView();
                break;
            case 5:
                onPlaybackComplete();
                break;
            case 6:
                showLoadingIndicator();
                break;
            case 7:
                hideLoadingIndicator();
                bufferCount++;
                break;
        }
    }

    private void hideReplayView() {
        replayView.setVisibility(View.GONE);
    }

    /**
     * The isLive given here only lasts until state 2 recomputes it; the buffer count restarts for
     * each new source.
     */
    public void setLiveSource(String url, String title, boolean isLive) {
        setVideoPath(url);
        setPlayingIcon();
        titleView.setText(title);
        this.isLive = isLive;
        bufferCount = 0;
    }

    public void setSurfaceViewListener(OnTouchListener touchListener) {
        surfaceContainer.setOnTouchListener(touchListener);
        failLayout.setOnTouchListener(touchListener);
    }

    public void setVideoBackVisibility(int visibility) {
        backBtn.setVisibility(visibility);
    }

    /**
     * The url is a cover image, loaded only in audio mode with a 16:9 option set and a fallback
     * drawable; playWithNoUI then reports the new flag.
     */
    public void setAudioMode(boolean audioOnly, String url) {
        this.audioOnly = audioOnly;
        surfaceFrame.setVisibility(audioOnly ? View.GONE : View.VISIBLE);
        audioImage.setVisibility(audioOnly ? View.VISIBLE : View.GONE);
        if (audioOnly) {
            ImageLoadUtils.loadImage(getContext(), url, audioImage,
                    R.drawable.loadfail_big_default_bg,
                    ImageOptionsUtils.getListOptions(ImageOptionsUtils.TYPE_SIXTEEN_NINE));
        }
    }

    public int getBufferCount() {
        return bufferCount;
    }

    public void setOnScreenTouchListener(ScreenTouchListener screenTouchListener) {
        this.screenTouchListener = screenTouchListener;
    }

    // Receives screen taps made outside full screen while the play state is 3 or 6
    public interface ScreenTouchListener {
        void onScreenTouch(MotionEvent event);
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        IjkPlayerSettings settings = new IjkPlayerSettings();
        // Renders through a TextureView instead of a SurfaceView.
        settings.setEnableSurfaceView(false);
        settings.setEnableTextureView(true);
        return settings;
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    public String getVideoPlayRation() {
        // Position over duration as text, e.g. 30000 of 120000 gives "0.25"; a zero duration
        // returns "0" instead of dividing.
        return getDuration() == 0 ? "0" : ((float) getCurrentPosition()) / getDuration() + "";
    }

    public void dismissLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Holds the view weakly so the posted callback does not keep a detached view alive; each run
     * refreshes progress and reposts itself after 1000 ms until the view is gone or the callback
     * is removed.
     */
    private static class ProgressUpdater implements Runnable {
        private WeakReference<NewLivePlayerView> viewRef;

        private ProgressUpdater(NewLivePlayerView playerView) {
            viewRef = new WeakReference<>(playerView);
        }

        @Override
        public void run() {
            NewLivePlayerView playerView = viewRef.get();
            if (playerView != null) {
                playerView.updateProgress();
                playerView.postDelayed(this, 1000);
            }
        }
    }

    /**
     * One shared instance, so removeCallbacks in the timer methods finds exactly the runnable that
     * was posted.
     */
    private Runnable progressUpdater = new ProgressUpdater(this);

    @Override
    protected void startProgressTimer() {
        if (!isLive) {
            // Removing first means repeated starts never run two refresh chains at once.
            removeCallbacks(progressUpdater);
            post(progressUpdater);
        }
    }

    @Override
    protected void cancelProgressTimer() {
        if (!isLive) {
            removeCallbacks(progressUpdater);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers by method name, so onVoiceReadStateChanged must keep that name and its
        // VoiceReadEvent parameter; the unregister in onDetachedFromWindow pairs with it.
        EventBus.getDefault().register(this, "onVoiceReadStateChanged", VoiceReadEvent.class);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void onVoiceReadStateChanged(VoiceReadEvent readEvent) {
        // Only state 1 pauses; other states leave playback alone.
        if (readEvent.state == 1) {
            pausePlayback();
        }
    }

    public void pausePlayback() {
        pause();
    }

    public void onPlayClicked() {
        togglePlayState();
    }

    /**
     * Records playState for tap routing, then sizes videoParent with fresh layout params, dropping
     * earlier margins. Screen mode 3 uses aspect ratio 0, a 16:9 height from the screen width
     * (e.g. 1080 * 9 / 16 = 607) and a 115dp top margin; any other mode uses aspect ratio 1 and
     * the full screen height. That size becomes the origin size that changeToNormalScreen
     * restores.
     */
    public void applyScreenMode(int screenMode, int playState) {
        this.playState = playState;
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int height;
        if (screenMode == 3) {
            setAspectRatio(0);
            height = screenWidth * 9 / 16;
            params.topMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_115DP);
        } else {
            setAspectRatio(1);
            height = ScreenUtils.getScreenHeight(getContext());
        }
        params.height = height;
        videoParent.setLayoutParams(params);
        setOriginWidth(screenWidth);
        setOriginHeight(height);
    }
}
