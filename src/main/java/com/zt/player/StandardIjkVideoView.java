/*
 * Builds the standard player control overlay in code on top of the base player, gives each view
 * the id the base class looks up, and sets their visibility from the playback state. A repeating
 * runnable refreshes the seek bar, the thin bottom strip and the time labels every 300 ms, and
 * another hides the controls 3 s after they are shown during playback. Tiny-window mode hands the
 * view to the floating service, which then takes over fullscreen-button clicks and surface
 * touches. A nested drawable draws the back and fullscreen icons as strokes.
 */
package com.zt.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

/**
 * 标准播放器：控件（封面、中间的播放键、顶栏、进度条栏、加载、重播、锁屏、小窗）由代码生成，
 * 子类 getLayoutId() 给出的布局盖在这些控件上面，只放子类自己的控件。
 */
public class StandardIjkVideoView extends BaseIjkVideoView {
    /**
     * Milliseconds the controls stay up during playback before hideControlTask hides them.
     */
    private static final int HIDE_CONTROL_DELAY = 3000;

    protected ImageView thumbView;
    protected View startButton;
    protected ViewGroup topLayout;
    protected ViewGroup bottomLayout;
    protected SeekBar seekBar;
    protected ProgressBar bottomProgressbar;
    protected ImageView listBtn;
    protected ViewGroup hd_layout;
    protected ImageView tinyWindowBtn;
    protected ViewGroup tinyTopLayout;
    protected ImageView tinyCloseBtnRight;
    protected ImageView tinyWindowBtnInFullScreen;
    /**
     * Zero means not set. initTinyWindowViews fills in defaults, so a subclass can set its own
     * size before that runs.
     */
    protected int tinyVideoWidth;
    protected int tinyVideoHeight;
    /**
     * Set when the view moves to the floating window. It changes how surface taps, control
     * auto-hide and fullscreen-button clicks are handled.
     */
    protected boolean isTinyWindow;
    /**
     * While true, the auto-hide timer leaves the controls showing.
     */
    protected boolean isKeepBottomShow;

    private ProgressBar loadingView;
    private View replayLayoutView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * True while the user drags the seek bar, so the periodic update does not move the thumb under
     * the finger.
     */
    private boolean seekBarTracking;
    /**
     * Set by setTinyWindowTouchListener. While it is non-null in tiny mode, fullscreen clicks go
     * to this service.
     */
    private FloatVideoService floatVideoService;

    private final Runnable hideControlTask = new Runnable() {
        @Override
        public void run() {
            // Playback is checked again when the task fires, so the controls stay up if playback
            // stopped during the delay.
            if (isPlaying()) {
                timerControlView();
            }
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts itself until cancelProgressTimer removes it, which gives a 300 ms refresh
            // loop.
            postDelayed(this, 300);
        }
    };

    public StandardIjkVideoView(Context context) {
        this(context, null);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Returns no layout of its own, because every standard control comes from buildControls.
        return 0;
    }

    /**
     * Each id getter below names a view that buildControls creates with that same id, so the base
     * class can find it. A getter and its view must keep matching ids.
     */
    @Override
    protected int getSurfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    protected int getPlayBtnId() {
        return R.id.start;
    }

    @Override
    protected int getBackBtnId() {
        return R.id.back;
    }

    @Override
    protected int getFullScreenBtnId() {
        return R.id.fullscreen;
    }

    @Override
    protected int getHdBtnId() {
        return R.id.hd;
    }

    @Override
    protected int getVideoLockedBtnId() {
        return R.id.video_lock;
    }

    @Override
    protected int getReplayViewId() {
        return R.id.video_replay;
    }

    @Override
    protected int getReplayViewLayoutId() {
        return R.id.video_replay_layout;
    }

    /**
     * Used only in this class to find the two time labels built in the bottom bar.
     */
    protected int getCurrentTimeTextId() {
        return R.id.current;
    }

    protected int getTotalTimeTextId() {
        return R.id.total;
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        return new IjkPlayerSettings();
    }

    /**
     * These three switches are read once, in initTinyWindowViews, to show or hide the matching
     * bottom-bar buttons. Subclasses turn them on by overriding.
     */
    protected boolean isSupportHdBtn() {
        return false;
    }

    protected boolean isSupportListBtn() {
        return false;
    }

    protected boolean isSupportTinyWindow() {
        return false;
    }

    @Override
    protected void initView() {
        // Controls must exist before super.initView, which looks views up by the ids above.
        // startButton is taken from playBtn only after that call returns.
        buildControls();
        super.initView();
        startButton = playBtn;
        // The time labels are looked up by id after the base setup and are not kept as references
        // while buildControls runs.
        currentTimeView = findView(getCurrentTimeTextId());
        totalTimeView = findView(getTotalTimeTextId());
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        initTinyWindowViews();
        // Starts with the top bar, thin strip and bottom bar hidden and the time labels,
        // fullscreen button and cover shown. The back button appears only in fullscreen.
        setViewsVisible(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE);
        backBtn.setVisibility(GONE);
    }

    private int dp(float value) {
        return CTUtils.dip2px(getContext(), value);
    }

    /**
     * 生成标准控件，放在子类布局的下面
     */
    private void buildControls() {
        Context context = getContext();
        // Inserting at rising indexes from 0 places these controls below any children already
        // added and keeps them in build order, so later controls draw over earlier ones.
        int index = 0;
        setBackgroundColor(Color.BLACK);

        FrameLayout surface = new FrameLayout(context);
        surface.setId(getSurfaceContainerId());
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, index++, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumbView = new ImageView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbView, index++, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, index++, new LayoutParams(dp(40), dp(40), Gravity.CENTER));

        FrameLayout replayLayout = new FrameLayout(context);
        replayLayout.setId(getReplayViewLayoutId());
        // A semi-transparent black layer dims the picture behind the replay icon.
        replayLayout.setBackgroundColor(0x66000000);
        replayLayout.setVisibility(GONE);
        ImageView replay = new ImageView(context);
        replay.setId(getReplayViewId());
        replay.setImageResource(android.R.drawable.ic_menu_rotate);
        replayLayout.addView(replay, new LayoutParams(dp(48), dp(48), Gravity.CENTER));
        replayLayoutView = replayLayout;
        addView(replayLayout, index++, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x99000000, 0x00000000}));
        ImageView back = new ImageView(context);
        back.setId(getBackBtnId());
        back.setScaleType(ImageView.ScaleType.CENTER);
        top.addView(back, new LinearLayout.LayoutParams(dp(44), dp(44)));
        topLayout = top;
        addView(top, index++, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(10), 0, dp(4), 0);
        bottom.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0x99000000, 0x00000000}));
        bottom.addView(timeText(getCurrentTimeTextId()), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // Progress is a percentage. Both the seek bar and the strip use a max of 100, which
        // matches updateProgress and the seek calculation.
        seekBar.setMax(100);
        // A width of zero with weight 1 lets the seek bar take whatever width the labels and
        // buttons leave free.
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(timeText(getTotalTimeTextId()), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        FrameLayout hdLayout = new FrameLayout(context);
        TextView hd = new TextView(context);
        hd.setId(getHdBtnId());
        hd.setText("HD");
        hd.setTextColor(Color.WHITE);
        hd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hd.setPadding(dp(6), 0, dp(6), 0);
        hdLayout.addView(hd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        hd_layout = hdLayout;
        bottom.addView(hdLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(40)));
        listBtn = new ImageView(context);
        listBtn.setImageResource(android.R.drawable.ic_menu_agenda);
        bottom.addView(listBtn, new LinearLayout.LayoutParams(dp(36), dp(36)));
        tinyWindowBtn = new ImageView(context);
        tinyWindowBtn.setId(R.id.tiny_window);
        tinyWindowBtn.setImageResource(android.R.drawable.ic_menu_crop);
        tinyWindowBtn.setOnClickListener(this);
        bottom.addView(tinyWindowBtn, new LinearLayout.LayoutParams(dp(36), dp(36)));
        ImageView fullscreen = new ImageView(context);
        fullscreen.setId(getFullScreenBtnId());
        bottom.addView(fullscreen, new LinearLayout.LayoutParams(dp(40), dp(40)));
        bottomLayout = bottom;
        addView(bottom, index++, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        // A 2 dp strip along the bottom edge shows progress while the bottom bar is hidden.
        bottomProgressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgressbar.setMax(100);
        bottomProgressbar.setVisibility(INVISIBLE);
        addView(bottomProgressbar, index++, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));

        ImageView start = new ImageView(context);
        start.setId(getPlayBtnId());
        addView(start, index++, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        ImageView lock = new ImageView(context);
        lock.setId(getVideoLockedBtnId());
        lock.setScaleType(ImageView.ScaleType.CENTER);
        StateListDrawable lockIcon = new StateListDrawable();
        // The lock icon follows the view's selected state: selected shows the secure icon and
        // anything else shows the partly secure one.
        lockIcon.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(android.R.drawable.ic_secure));
        lockIcon.addState(new int[]{}, getResources().getDrawable(android.R.drawable.ic_partial_secure));
        lock.setImageDrawable(lockIcon);
        lock.setVisibility(GONE);
        LayoutParams lockParams = new LayoutParams(dp(40), dp(40), Gravity.START | Gravity.CENTER_VERTICAL);
        lockParams.setMarginStart(dp(16));
        addView(lock, index++, lockParams);

        FrameLayout tinyTop = new FrameLayout(context);
        tinyTop.setId(R.id.tiny_layout_top);
        tinyTop.setVisibility(GONE);
        ImageView tinyClose = new ImageView(context);
        tinyClose.setId(R.id.tiny_close_right);
        tinyClose.setScaleType(ImageView.ScaleType.CENTER);
        tinyClose.setOnClickListener(this);
        tinyTop.addView(tinyClose, new LayoutParams(dp(32), dp(32), Gravity.END));
        tinyTopLayout = tinyTop;
        tinyCloseBtnRight = tinyClose;
        addView(tinyTop, index++, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        tinyWindowBtnInFullScreen = new ImageView(context);
        tinyWindowBtnInFullScreen.setId(R.id.tiny_window_in_fullscreen);
        tinyWindowBtnInFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        tinyWindowBtnInFullScreen.setVisibility(GONE);
        tinyWindowBtnInFullScreen.setOnClickListener(this);
        // Uses index without incrementing it because this is the last control added.
        addView(tinyWindowBtnInFullScreen, index, new LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.END));
    }

    private TextView timeText(int id) {
        TextView text = new TextView(getContext());
        text.setId(id);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setPadding(dp(4), 0, dp(4), 0);
        text.setText(CTUtils.stringForTime(0));
        return text;
    }

    /**
     * 小窗相关的控件：小窗的大小，按是否支持显示小窗、清晰度、列表按钮
     */
    protected void initTinyWindowViews() {
        // The default size is 200 dp wide at 16:9. At density 2.75 that is 550 px wide, and 550 *
        // 9 / 16 is 309 px high after integer division.
        if (tinyVideoWidth == 0) {
            tinyVideoWidth = CTUtils.dip2px(getContext(), 200);
        }
        if (tinyVideoHeight == 0) {
            tinyVideoHeight = tinyVideoWidth * 9 / 16;
        }
        tinyWindowBtn.setVisibility(isSupportTinyWindow() ? VISIBLE : GONE);
        listBtn.setVisibility(isSupportListBtn() ? VISIBLE : GONE);
        hd_layout.setVisibility(isSupportHdBtn() ? VISIBLE : GONE);
        setTinyColseBtnRightIcon();
    }

    protected void setTinyColseBtnRightIcon() {
        tinyCloseBtnRight.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }

    @Override
    protected void setBackBtnIcon() {
        // The icons are drawn in code with a 2 dp stroke and scale to whatever size the button is
        // laid out at.
        backBtn.setBackground(new ControlIcon(ControlIcon.BACK, dp(2)));
    }

    @Override
    protected void setPlayingIcon() {
        startButton.setBackgroundResource(android.R.drawable.ic_media_pause);
    }

    @Override
    protected void setPausedIcon() {
        startButton.setBackgroundResource(android.R.drawable.ic_media_play);
    }

    @Override
    protected void setFullScreenBtnZoomInIcon() {
        fullScreenBtn.setBackground(new ControlIcon(ControlIcon.ZOOM_IN, dp(2)));
    }

    @Override
    protected void setFullScreenBtnZoomOutIcon() {
        fullScreenBtn.setBackground(new ControlIcon(ControlIcon.ZOOM_OUT, dp(2)));
    }

    @Override
    protected void setBufferProgress(int percent) {
        // The buffer percentage goes to the secondary progress of both bars, on the same 0 to 100
        // scale.
        seekBar.setSecondaryProgress(percent);
        bottomProgressbar.setSecondaryProgress(percent);
    }

    /**
     * 标准播放器只有一个清晰度，清晰度按钮不显示（isSupportHdBtn），没有可选的清晰度
     */
    @Override
    protected void initHDPopupWindow() {
    }

    @Override
    protected void handleHDBtnClick() {
    }

    /**
     * Each argument is a visibility constant applied to one view, in order. currentTime and
     * bottomTimeTextView are the two time labels.
     */
    protected void setViewsVisible(int topContainer, int bottomProgress, int bottomContainer, int currentTime,
                                   int bottomTimeTextView, int fullscreenButton, int thumbImage) {
        topLayout.setVisibility(topContainer);
        bottomProgressbar.setVisibility(bottomProgress);
        bottomLayout.setVisibility(bottomContainer);
        currentTimeView.setVisibility(currentTime);
        totalTimeView.setVisibility(bottomTimeTextView);
        fullScreenBtn.setVisibility(fullscreenButton);
        thumbView.setVisibility(thumbImage);
    }

    /**
     * 先换好标准控件，再交给基类（图标、进度计时），子类在 setPlayingIcon 等里改的以子类为准
     */
    @Override
    protected void changeUIWithState(int state) {
        // Every state change cancels any pending auto-hide. Only a user toggle or releasing the
        // seek bar schedules it again.
        removeCallbacks(hideControlTask);
        switch (state) {
            case 0:
                // Passing fullScreenBtn's own visibility leaves that button unchanged; the other
                // branches do the same.
                setViewsVisible(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, fullScreenBtn.getVisibility(), VISIBLE);
                loadingView.setVisibility(GONE);
                replayLayoutView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                break;
            case 1:
                setViewsVisible(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, fullScreenBtn.getVisibility(), VISIBLE);
                loadingView.setVisibility(VISIBLE);
                replayLayoutView.setVisibility(GONE);
                break;
            case 2:
                loadingView.setVisibility(GONE);
                // The total time label is also refreshed on every tick of updateProgress.
                totalTimeView.setText(CTUtils.stringForTime(getDuration()));
                break;
            case 3:
                // State 3 shows the thin strip instead of the bars and hides the cover and the
                // center button.
                setViewsVisible(INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE, fullScreenBtn.getVisibility(), GONE);
                loadingView.setVisibility(GONE);
                replayLayoutView.setVisibility(GONE);
                startButton.setVisibility(INVISIBLE);
                break;
            case 4:
                // While locked, the bars stay as they are and only the center button reappears.
                if (!isLocked) {
                    // The top bar shows only in fullscreen, and the cover keeps its current
                    // visibility.
                    setViewsVisible(isFullScreen ? VISIBLE : INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, VISIBLE,
                            fullScreenBtn.getVisibility(), thumbView.getVisibility());
                }
                startButton.setVisibility(VISIBLE);
                break;
            case 5:
                setViewsVisible(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, fullScreenBtn.getVisibility(), VISIBLE);
                replayLayoutView.setVisibility(VISIBLE);
                startButton.setVisibility(INVISIBLE);
                break;
            case -1:
                loadingView.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                break;
            case 6:
                loadingView.setVisibility(VISIBLE);
                break;
            case 7:
                loadingView.setVisibility(GONE);
                break;
        }
        // The base call runs last, so any icon or visibility it changes overrides what was set
        // above.
        super.changeUIWithState(state);
    }

    @Override
    protected void startProgressTimer() {
        // Removing the task before posting keeps repeated starts from leaving two loops running.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    @Override
    protected void cancelProgressTimer() {
        removeCallbacks(progressTask);
    }

    private void updateProgress() {
        int position = getCurrentPosition();
        int duration = getDuration();
        if (!seekBarTracking) {
            // The long factor keeps 100 * position from overflowing. For example, position 45000
            // of duration 180000 gives 25, and a zero duration gives 0 instead of dividing by
            // zero.
            int progress = duration > 0 ? (int) (100L * position / duration) : 0;
            seekBar.setProgress(progress);
            bottomProgressbar.setProgress(progress);
            currentTimeView.setText(CTUtils.stringForTime(position));
        }
        // The total time is refreshed even while the user is dragging.
        totalTimeView.setText(CTUtils.stringForTime(duration));
    }

    @Override
    public void resetProgressAndTime() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        bottomProgressbar.setProgress(0);
        bottomProgressbar.setSecondaryProgress(0);
        currentTimeView.setText(CTUtils.stringForTime(0));
        totalTimeView.setText(CTUtils.stringForTime(0));
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Shows the target time during the drag, so 40 percent of 180000 ms displays
                // 01:12. The actual seek waits until release.
                currentTimeView.setText(CTUtils.stringForTime(getDuration() * progress / 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels auto-hide so the bars do not disappear in the middle of a drag.
            seekBarTracking = true;
            removeCallbacks(hideControlTask);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            seekBarTracking = false;
            // Seeks only when a duration is known, then restarts the 3 s auto-hide countdown.
            if (getDuration() > 0) {
                seekTo(getDuration() * seekBar.getProgress() / 100);
            }
            postDelayed(hideControlTask, HIDE_CONTROL_DELAY);
        }
    };

    @Override
    protected void surfaceContainerClick() {
        // In the floating window, a tap toggles only the small top bar that holds the close
        // button.
        if (isTinyWindow) {
            toggleTinyControlView();
        } else {
            toggleControlView();
        }
    }

    @Override
    protected void surfaceContainerDoubleClick() {
        // A double tap behaves the same as pressing the start button.
        handleStartBtnClick();
    }

    /**
     * 点击画面：锁屏时只显示/隐藏锁，否则显示/隐藏控件，播放中几秒后自动隐藏
     */
    protected void toggleControlView() {
        removeCallbacks(hideControlTask);
        if (isLocked) {
            if (isFullScreen) {
                // When locked, only the lock button toggles, and only in fullscreen; the bars stay
                // hidden.
                videoLock.setVisibility(videoLock.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
            return;
        }
        toggleNormalControlView();
        if (isFullScreen) {
            // In fullscreen, the lock button follows the bars, showing when they show.
            videoLock.setVisibility(bottomLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
        }
        // Auto-hide is scheduled only when the bars have just become visible during playback.
        if (bottomLayout.getVisibility() == VISIBLE && isPlaying()) {
            postDelayed(hideControlTask, HIDE_CONTROL_DELAY);
        }
    }

    protected void toggleNormalControlView() {
        // Taps do nothing in states 0, 1 and -1.
        if (mCurrentState == 0 || mCurrentState == 1 || mCurrentState == -1) {
            return;
        }
        // The bottom bar's current visibility decides which way the whole set toggles.
        int visibility = bottomLayout.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        topLayout.setVisibility(isFullScreen ? visibility : INVISIBLE);
        bottomLayout.setVisibility(visibility);
        startButton.setVisibility(visibility);
        // The thin strip shows only when the bars are hidden and the video is playing. Hiding the
        // bars while paused leaves the strip hidden too.
        bottomProgressbar.setVisibility(visibility == VISIBLE || !isPlaying() ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void hideNormalControlView() {
        topLayout.setVisibility(INVISIBLE);
        bottomLayout.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
    }

    /**
     * 控件显示一段时间后自动隐藏
     */
    protected void timerControlView() {
        // The controls stay up when isKeepBottomShow pins them or when the view is in the floating
        // window.
        if (isKeepBottomShow || isTinyWindow) {
            return;
        }
        if (isFullScreen) {
            videoLock.setVisibility(GONE);
        }
        hideNormalControlView();
        // The thin strip takes the place of the hidden bars.
        bottomProgressbar.setVisibility(VISIBLE);
    }

    protected void toggleTinyControlView() {
        tinyTopLayout.setVisibility(tinyTopLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    @Override
    protected void hideTinyControlView() {
        tinyTopLayout.setVisibility(GONE);
    }

    @Override
    public void changeToFullScreen() {
        super.changeToFullScreen();
        backBtn.setVisibility(VISIBLE);
        // The in-fullscreen tiny-window button appears only while the view is in tiny-window mode.
        tinyWindowBtnInFullScreen.setVisibility(isTinyWindow ? VISIBLE : GONE);
    }

    @Override
    public void changeToNormalScreen() {
        super.changeToNormalScreen();
        // The back button, lock and top bar belong to fullscreen only, so all three are hidden on
        // return.
        backBtn.setVisibility(GONE);
        videoLock.setVisibility(GONE);
        tinyWindowBtnInFullScreen.setVisibility(GONE);
        topLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // In the floating window, the fullscreen button and the in-fullscreen tiny-window button
        // switch the service's enlarged mode instead of the base fullscreen. The return skips the
        // base handler.
        if (isTinyWindow && floatVideoService != null && (v == fullScreenBtn || v == tinyWindowBtnInFullScreen)) {
            if (floatVideoService.isTinyFullScreen) {
                floatVideoService.backToNormalTinyView();
            } else {
                floatVideoService.changeToTinyFullScreen();
            }
            return;
        }
        super.onClick(v);
        // This runs after the base handler and reads whatever isLocked it left. Locking hides the
        // controls, and unlocking toggles them.
        if (v == videoLock) {
            if (isLocked) {
                hideNormalControlView();
            } else {
                toggleControlView();
            }
        } else if (v == tinyCloseBtnRight) {
            // Stopping the service makes its onDestroy release the player and remove the window.
            stopFloatVideoService();
        } else if (v == tinyWindowBtn) {
            changeToTinyWindow();
        }
    }

    public boolean isTinyWindow() {
        return isTinyWindow;
    }

    public View getTinyCloseBtnRight() {
        return tinyCloseBtnRight;
    }

    /**
     * 切换到悬浮小窗（由悬浮窗服务放到 WindowManager 上）
     */
    public void changeToTinyWindow() {
        // The flag is set before the service starts, so touch and click handling already treat
        // this view as floating.
        isTinyWindow = true;
        hideNormalControlView();
        startFloatVideoService();
        // Because startService is asynchronous, the service may not exist yet. In that case
        // showTinyVideo keeps the view until the service's onCreate runs.
        FloatVideoService.showTinyVideo(this);
    }

    public void changeVideoPath(String path, boolean autoPlay) {
        // Releases the current player first. With autoPlay, the new path starts as if the start
        // button had been pressed.
        onDestroy();
        setVideoPath(path);
        if (autoPlay) {
            handleStartBtnClick();
        }
    }

    /**
     * 打开“显示在其他应用上层”的权限设置，小窗需要这个权限
     */
    public void showOverlayWindow() {
        // The package URI opens this app's own entry on the settings page. NEW_TASK is required
        // when starting an activity from a context that is not an activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public void setTinyWindowTouchListener(FloatVideoService floatVideoService) {
        this.floatVideoService = floatVideoService;
        // The service becomes the surface's touch listener so that drags move the window. Its
        // onTouch returns false for taps, so clicks still reach this view.
        surfaceContainer.setOnTouchListener(floatVideoService);
    }

    protected void startFloatVideoService() {
        // Starting and stopping name the same service class, so both calls act on one service.
        getContext().startService(new Intent(getContext(), NewsItemFloatVideoService.class));
    }

    protected void stopFloatVideoService() {
        getContext().stopService(new Intent(getContext(), NewsItemFloatVideoService.class));
    }

    /**
     * 代码画的按钮图标：返回、全屏、退出全屏
     */
    private static class ControlIcon extends Drawable {
        static final int BACK = 0;
        static final int ZOOM_IN = 1;
        static final int ZOOM_OUT = 2;

        private final int kind;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ControlIcon(int kind, float strokeWidth) {
            this.kind = kind;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The glyph fills 45 percent of the smaller side. At 40 by 40 px that is 18 px, and
            // each corner arm is a third of it, 6 px.
            float size = Math.min(bounds.width(), bounds.height()) * 0.45f;
            float cx = bounds.exactCenterX();
            float cy = bounds.exactCenterY();
            float arm = size / 3;
            Path path = new Path();
            if (kind == BACK) {
                // The back icon is a left-pointing chevron centred in the bounds.
                path.moveTo(cx + size / 4, cy - size / 2);
                path.lineTo(cx - size / 4, cy);
                path.lineTo(cx + size / 4, cy + size / 2);
            } else {
                float[][] corners = {{-1, -1}, {1, -1}, {-1, 1}, {1, 1}};
                for (float[] corner : corners) {
                    float x = cx + corner[0] * size / 2;
                    float y = cy + corner[1] * size / 2;
                    if (kind == ZOOM_IN) {
                        // Each corner gets an L made of two arm-length strokes. For zoom in, the
                        // bend sits at the corner of the square with the arms running inward. For
                        // zoom out, the bend moves inward by one arm and the arms run back out
                        // toward the edges.
                        path.moveTo(x - corner[0] * arm, y);
                        path.lineTo(x, y);
                        path.lineTo(x, y - corner[1] * arm);
                    } else {
                        x -= corner[0] * arm;
                        y -= corner[1] * arm;
                        path.moveTo(x + corner[0] * arm, y);
                        path.lineTo(x, y);
                        path.lineTo(x, y + corner[1] * arm);
                    }
                }
            }
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the strokes are painted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
