/*
 * Implements a video player view around IjkMediaPlayer; subclasses finish it by supplying a
 * layout, control ids, and hooks for icons and control visibility. Playback moves through the
 * integer states held in mCurrentState, and nearly every change goes through setState, which calls
 * the overridable changeUIWithState. start opens a new player when none is usable. Start and seek
 * requests made before preparation finishes are kept in startOnPrepared and seekOnPrepared and
 * applied in onPrepared. Full screen moves this view into the activity's content view and later
 * puts it back, and a touch listener on the surface container turns drags into seek, volume and
 * brightness gestures.
 */
package com.zt.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器视图的基类：持有 IjkMediaPlayer，管理播放状态、全屏、移动网络提示和手势。
 * 状态：-1 出错，0 未播放，1 准备中，2 准备完成，3 播放中，4 暂停，5 播放完成，6 开始缓冲，7 缓冲结束。
 * 子类给出布局和各个控件的 id，并按状态刷新自己的界面（changeUIWithState）。
 */
public abstract class BaseIjkVideoView extends FrameLayout implements View.OnClickListener {

    /**
     * Kind of drag the current touch sequence was classified as. It is fixed on the first move
     * past the touch slop and cleared on up or cancel.
     */
    private static final int GESTURE_NONE = 0;
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_VOLUME = 2;
    private static final int GESTURE_BRIGHTNESS = 3;

    protected int mCurrentState = 0;
    protected boolean isFullScreen;
    protected boolean isLocked;
    protected boolean isWifiTipDialogShowed;
    protected boolean beginMute;
    protected String videoUrl;
    /**
     * Screen size in pixels, read at construction; in this class it is only stored and exposed
     * through getters and setters.
     */
    protected int originWidth;
    protected int originHeight;

    protected ViewGroup surfaceContainer;
    protected View playBtn;
    protected View backBtn;
    protected View fullScreenBtn;
    protected View replayView;
    protected View videoLock;
    protected OrientationHelper orientationHelper;
    protected AudioManager mAudioManager;

    private View replayLayout;
    private View hdBtn;
    private View renderView;
    private IjkMediaPlayer mediaPlayer;
    private NetworkChangeHelper networkChangeHelper;
    private FullScreenListener fullScreenListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    /**
     * Deferred requests applied in onPrepared: whether to start playing, and a seek position in
     * ms, where 0 means no seek.
     */
    private boolean startOnPrepared;
    private int seekOnPrepared;
    private int bufferPercentage;
    /**
     * Cleared by every start call; it is set only from outside, through setPausePassive.
     */
    private boolean pausePassive;
    private boolean isLoop;
    private float speed = 1f;
    private int aspectRatio;
    /**
     * Whether surface gestures are enabled, in normal mode and in full-screen mode respectively.
     */
    private boolean isTouchWiget = true;
    private boolean isTouchWigetFull = true;
    /**
     * Uptime of the last single tap on the surface. It is reset to 0 after a double tap, so a
     * third tap begins a new pair.
     */
    private long lastSurfaceClickTime;

    /**
     * Where the view sat before changeToFullScreen detached it; normalParent is non-null only
     * while the view is re-parented.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;
    /**
     * Records whether startWindowFullscreen hid the action bar, so leaving full screen only shows
     * a bar that this view hid.
     */
    private boolean actionBarHidden;

    private int gesture = GESTURE_NONE;
    /**
     * Gesture start values: the touch point, plus the position, volume or brightness captured when
     * the gesture type was decided. seekTarget is the latest computed seek position.
     */
    private float downX;
    private float downY;
    private int downPosition;
    private int downVolume;
    private float downBrightness;
    private int seekTarget;

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here. The layout must be inflated before initView looks up ids, and the icon
     * and popup hooks run after initView so subclasses can use the views it found. initView
     * registers listeners on the surface container without a null check, so that id must resolve.
     */
    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        orientationHelper = new OrientationHelper(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        originWidth = metrics.widthPixels;
        originHeight = metrics.heightPixels;
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        initView();
        setBackBtnIcon();
        setPausedIcon();
        setFullScreenBtnZoomInIcon();
        initHDPopupWindow();
    }

    protected void initView() {
        surfaceContainer = findView(getSurfaceContainerId());
        playBtn = findView(getPlayBtnId());
        backBtn = findView(getBackBtnId());
        fullScreenBtn = findView(getFullScreenBtnId());
        replayView = findView(getReplayViewId());
        replayLayout = findView(getReplayViewLayoutId());
        videoLock = findView(getVideoLockedBtnId());
        hdBtn = findView(getHdBtnId());
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(gestureListener);
        // Optional controls: any id that resolves to null is skipped.
        for (View view : new View[]{playBtn, backBtn, fullScreenBtn, replayView, replayLayout, videoLock, hdBtn}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * The cast is unchecked and takes whatever type the caller assigns to; a mismatched type fails
     * with ClassCastException at the assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract int getSurfaceContainerId();

    protected abstract int getPlayBtnId();

    protected abstract int getBackBtnId();

    protected abstract int getFullScreenBtnId();

    protected abstract int getHdBtnId();

    protected abstract int getVideoLockedBtnId();

    protected abstract int getReplayViewId();

    protected abstract int getReplayViewLayoutId();

    protected abstract IjkPlayerSettings getSettings();

    protected abstract void setBackBtnIcon();

    protected abstract void setPlayingIcon();

    protected abstract void setPausedIcon();

    protected abstract void setBufferProgress(int percent);

    protected abstract void initHDPopupWindow();

    protected abstract void handleHDBtnClick();

    protected abstract void hideNormalControlView();

    protected abstract void hideTinyControlView();

    protected abstract void surfaceContainerClick();

    protected abstract void surfaceContainerDoubleClick();

    protected void setFullScreenBtnZoomInIcon() {
    }

    protected void setFullScreenBtnZoomOutIcon() {
    }

    /**
     * 进度刷新由子类实现（播放开始时启动，暂停、完成、出错时停止）
     */
    protected void startProgressTimer() {
    }

    protected void cancelProgressTimer() {
    }

    public void resetProgressAndTime() {
    }

    /**
     * 只播放声音，不需要画面
     */
    protected boolean playWithNoUI() {
        return false;
    }

    /**
     * 移动网络下是否直接播放：1 直接播放，其他值先询问
     */
    protected int getAllowPlayState() {
        return 0;
    }

    /**
     * 横过手机时是否自动进入全屏
     */
    protected boolean isAutoFullScreenMode() {
        return true;
    }

    /**
     * Default reaction per state. Preparing hides the controls. Playing sets the icon and starts
     * the progress timer and the orientation helper. Error, idle, paused and completed set the
     * paused icon and stop the timer. States 2, 6 and 7 change nothing here.
     */
    protected void changeUIWithState(int state) {
        switch (state) {
            case 1:
                hideNormalControlView();
                break;
            case 3:
                setPlayingIcon();
                startProgressTimer();
                orientationHelper.start();
                break;
            case -1:
            case 0:
            case 4:
            case 5:
                setPausedIcon();
                cancelProgressTimer();
                break;
        }
    }

    /**
     * Together with onInfo's buffering-end branch, the only writer of mCurrentState.
     */
    private void setState(int state) {
        mCurrentState = state;
        changeUIWithState(state);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setVideoPath(String path) {
        videoUrl = path;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * A tap pauses if the player is playing. From idle or error on a connected non-Wi-Fi network,
     * it asks first instead of opening. Otherwise it starts. Example: in state 4 (paused) the
     * network check is skipped and playback resumes.
     */
    public void handleStartBtnClick() {
        if (isPlaying()) {
            pause();
            return;
        }
        if ((mCurrentState == 0 || mCurrentState == -1) && needMobileNetworkTip()) {
            showDisallowDialog();
            return;
        }
        start();
    }

    /**
     * With no player, or in state 0 or -1, the video is opened afresh. During preparation only the
     * deferred start flag is set. Any other state resumes the existing player. Example: in state 5
     * (completed), mediaPlayer.start is called without reopening.
     */
    public void start() {
        pausePassive = false;
        if (mediaPlayer == null || mCurrentState == 0 || mCurrentState == -1) {
            openVideo();
            return;
        }
        if (mCurrentState == 1) {
            startOnPrepared = true;
            return;
        }
        mediaPlayer.start();
        setState(3);
    }

    /**
     * Pausing during preparation only cancels the deferred start, so onPrepared stops at state 2
     * and does not play.
     */
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mCurrentState == 1) {
            startOnPrepared = false;
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(4);
        }
    }

    /**
     * Until the player is prepared, the position is stored and applied in onPrepared; calling
     * seekTo twice keeps only the last value.
     */
    public void seekTo(int msec) {
        if (mediaPlayer == null || mCurrentState == 0 || mCurrentState == 1 || mCurrentState == -1) {
            seekOnPrepared = msec;
            return;
        }
        mediaPlayer.seekTo(msec);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Returns 0 until the player is prepared (state below 2, which includes -1), and that also
     * keeps the seek gesture from starting.
     */
    public int getDuration() {
        if (mediaPlayer == null || mCurrentState < 2) {
            return 0;
        }
        return (int) mediaPlayer.getDuration();
    }

    /**
     * Before preparation it reports the pending seek position, so the progress UI shows where
     * playback will begin.
     */
    public int getCurrentPosition() {
        if (mediaPlayer == null || mCurrentState < 2) {
            return seekOnPrepared;
        }
        return (int) mediaPlayer.getCurrentPosition();
    }

    public int getBufferedPercentage() {
        return bufferPercentage;
    }

    /**
     * The value is kept so that openVideo can apply it to each newly created player.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    /**
     * Read only by handleFullScreenBtnClick: 1 selects portrait full screen, and any other value
     * selects sensor landscape.
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * Adjusts the whole music stream through AudioManager, not just this player.
     */
    public void mute() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
    }

    public void unmute() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }

    public boolean isPausePassive() {
        return pausePassive;
    }

    public void setPausePassive(boolean pausePassive) {
        this.pausePassive = pausePassive;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.isTouchWigetFull = isTouchWigetFull;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * The previous player is always released first. An empty URL goes straight to error without
     * creating a player. State 1 and startOnPrepared are set before prepareAsync, so calls made
     * during preparation are deferred. An IOException ends in state -1, and the next start
     * releases that player.
     */
    private void openVideo() {
        releasePlayer();
        if (TextUtils.isEmpty(videoUrl)) {
            setState(-1);
            return;
        }
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(playerListener);
        mediaPlayer.setOnCompletionListener(playerListener);
        mediaPlayer.setOnErrorListener(playerListener);
        mediaPlayer.setOnInfoListener(playerListener);
        mediaPlayer.setOnBufferingUpdateListener(playerListener);
        mediaPlayer.setSpeed(speed);
        addRenderView();
        // The network watcher is created once and kept across reopenings until onDestroy.
        if (networkChangeHelper == null) {
            networkChangeHelper = new NetworkChangeHelper(getContext(), networkCallback);
        }
        startOnPrepared = true;
        setState(1);
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoUrl), null);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            setState(-1);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A new render view replaces any previous one for every player. None is created when
     * playWithNoUI is true or when the settings enable neither kind; TextureView wins if both are
     * enabled.
     */
    private void addRenderView() {
        removeRenderView();
        if (playWithNoUI()) {
            return;
        }
        IjkPlayerSettings settings = getSettings();
        if (settings.isEnableTextureView()) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // The null checks in these callbacks cover surface events that arrive after
                    // releasePlayer has cleared mediaPlayer.
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(new Surface(surface));
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(null);
                    }
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            renderView = textureView;
        } else if (settings.isEnableSurfaceView()) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(null);
                    }
                }
            });
            renderView = surfaceView;
        } else {
            return;
        }
        // Inserted at index 0 so it sits below the container's other children, such as overlay
        // controls.
        surfaceContainer.addView(renderView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void removeRenderView() {
        if (renderView != null) {
            surfaceContainer.removeView(renderView);
            renderView = null;
        }
    }

    public void onDestroy() {
        onDestroy(false);
    }

    /**
     * 停止播放并释放播放器；出错状态保留，直到下一次播放
     *
     * @param allowClearSurface 是否同时移除画面
     */
    public void onDestroy(boolean allowClearSurface) {
        // Clears the deferred start and seek and the buffer percentage, so the next openVideo
        // starts from a clean state.
        cancelProgressTimer();
        releasePlayer();
        if (allowClearSurface) {
            removeRenderView();
        }
        if (networkChangeHelper != null) {
            networkChangeHelper.onDestroy();
            networkChangeHelper = null;
        }
        startOnPrepared = false;
        seekOnPrepared = 0;
        bufferPercentage = 0;
        resetProgressAndTime();
        if (mCurrentState != -1) {
            setState(0);
        }
    }

    public void release(boolean allowClearSurface) {
        onDestroy(allowClearSurface);
        releaseOrientation();
    }

    public void releaseOrientation() {
        orientationHelper.disable();
    }

    /**
     * No prompt is needed when the subclass allows mobile playback, or when CTUtils.sameDay has
     * been set by the dialog's OK button. Otherwise it prompts only for an active, connected,
     * non-Wi-Fi network; with no connectivity service or no network there is no prompt.
     */
    private boolean needMobileNetworkTip() {
        if (getAllowPlayState() == 1 || CTUtils.sameDay) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 移动网络下播放前的提示，确认后本次使用期间不再提示
     */
    protected void showDisallowDialog() {
        // This flag stops a second dialog from stacking on the first. It is cleared on any
        // dismissal, so a cancelled prompt can appear again on the next tap.
        if (isWifiTipDialogShowed) {
            return;
        }
        isWifiTipDialogShowed = true;
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.ts)
                .setMessage(R.string.ts_wifi)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // start is called directly, which skips handleStartBtnClick's network
                        // check; the flag suppresses later prompts.
                        CTUtils.sameDay = true;
                        start();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isWifiTipDialogShowed = false;
                    }
                })
                .show();
    }

    /**
     * Leaving full screen always returns to portrait, whatever the orientation was before it was
     * entered.
     */
    public void handleFullScreenBtnClick() {
        if (isFullScreen) {
            exitWindowFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            startWindowFullscreen(true, true, aspectRatio == 1
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public void startWindowFullscreen(boolean statusBar, boolean actionBar, int fullOrientation) {
        if (fullScreenListener != null) {
            fullScreenListener.beforeStartFullWindow();
        }
        // Orientation, window flags and the action bar change only when an Activity is found;
        // without one, changeToFullScreen also returns early, so only the flag and the icons
        // change.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(fullOrientation);
            if (statusBar) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (actionBar && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null && bar.isShowing()) {
                    bar.hide();
                    actionBarHidden = true;
                }
            }
        }
        // Set before the view is re-parented, so from here on the gesture check uses
        // isTouchWigetFull.
        isFullScreen = true;
        hideTinyControlView();
        changeToFullScreen();
        setFullScreenBtnZoomOutIcon();
        if (fullScreenListener != null) {
            fullScreenListener.afterStartFullWindow();
        }
    }

    public void exitWindowFullscreen(int orientation) {
        if (fullScreenListener != null) {
            fullScreenListener.beforeExitFullWindow();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (actionBarHidden && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
        }
        actionBarHidden = false;
        isFullScreen = false;
        changeToNormalScreen();
        setFullScreenBtnZoomInIcon();
        if (fullScreenListener != null) {
            fullScreenListener.afterExitFullWindow();
        }
    }

    /**
     * 全屏：把播放器从原来的位置移到页面内容的最上层，铺满页面
     */
    public void changeToFullScreen() {
        // Parent, index and layout params are saved before detaching, because removeView discards
        // them, and changeToNormalScreen reinserts the view with them. Nothing happens without an
        // Activity or a ViewGroup parent.
        Activity activity = getActivity();
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 退出全屏：放回原来的位置
     */
    public void changeToNormalScreen() {
        // If nothing was saved, the view was never re-parented, so there is nothing to restore.
        if (normalParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        // Reinserting at the saved index keeps the order of siblings, and clearing normalParent
        // makes repeated calls do nothing.
        normalParent.addView(this, normalIndex, normalLayoutParams);
        normalParent = null;
        normalLayoutParams = null;
    }

    /**
     * 返回键：全屏时退出全屏，否则关闭页面
     */
    public void onBackPressed() {
        if (isFullScreen) {
            handleFullScreenBtnClick();
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until it finds an Activity; it returns null if the chain
        // ends first.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v == playBtn) {
            handleStartBtnClick();
        } else if (v == backBtn) {
            onBackPressed();
        } else if (v == fullScreenBtn) {
            handleFullScreenBtnClick();
        } else if (v == replayView || v == replayLayout) {
            start();
        } else if (v == videoLock) {
            isLocked = !isLocked;
            videoLock.setSelected(isLocked);
        } else if (v == hdBtn) {
            handleHDBtnClick();
        } else if (v == surfaceContainer) {
            // Two taps within the system double-tap timeout count as a double click, and the first
            // tap of the pair still fires surfaceContainerClick. Example: with a 300 ms timeout,
            // taps at 1000 and 1200 ms give a click, then a double click.
            long now = SystemClock.uptimeMillis();
            if (now - lastSurfaceClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                lastSurfaceClickTime = 0;
                surfaceContainerDoubleClick();
            } else {
                lastSurfaceClickTime = now;
                surfaceContainerClick();
            }
        }
    }

    private final NetworkChangeHelper.Callback networkCallback = new NetworkChangeHelper.Callback() {
        @Override
        public void onNetworkChange(int networkState) {
            // Switching to mobile data mid-playback pauses and prompts, under the same skip rules
            // as needMobileNetworkTip applies before starting.
            if (networkState == NetworkChangeHelper.STATE_NETWORK_MOBILE && isPlaying() && needMobileNetworkTip()) {
                pause();
                showDisallowDialog();
            }
        }
    };

    private final PlayerListener playerListener = new PlayerListener();

    private class PlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            setState(2);
            // mCurrentState is read again after setState because the overridable changeUIWithState
            // runs in between; preparation goes on only if the state is still 2.
            if (mCurrentState != 2) {
                return;
            }
            // A seekOnPrepared of 0 means no seek, since playback starts at 0 anyway.
            if (seekOnPrepared > 0) {
                mediaPlayer.seekTo(seekOnPrepared);
                seekOnPrepared = 0;
            }
            if (beginMute) {
                mute();
            }
            if (startOnPrepared) {
                mediaPlayer.start();
                setState(3);
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Looping restarts from 0 without a state change, so the UI stays in the playing state
            // and onCompletionListener is not called.
            if (isLoop) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                return;
            }
            setState(5);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Any error moves to state -1, which sets the paused icon and stops the progress
            // timer.
            setState(-1);
            return true;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Buffering end passes 7 through setState so changeUIWithState sees it. It then writes
            // 3 or 4 straight into mCurrentState with no second UI callback, so the stored state
            // matches whether the player is running.
            if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(6);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(7);
                mCurrentState = isPlaying() ? 3 : 4;
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Kept for getBufferedPercentage until onDestroy resets it to 0.
            bufferPercentage = percent;
            setBufferProgress(percent);
        }
    }

    /**
     * 画面上的手势：左右滑动调进度，右半边上下滑动调音量，左半边上下滑动调亮度
     */
    private final OnTouchListener gestureListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Gestures are off while locked, or when disabled for the current mode; returning
            // false lets the tap reach onClick.
            if (isLocked || !(isFullScreen ? isTouchWigetFull : isTouchWiget)) {
                return false;
            }
            switch (event.getActionMasked()) {
                // Down is never consumed, so the click listener still gets the tap when no drag
                // follows.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    gesture = GESTURE_NONE;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // The gesture is decided once per touch: the dominant axis past the touch slop
                    // wins. Horizontal drags seek only when the duration is known. Vertical drags
                    // change volume on the right half and brightness on the left half.
                    if (gesture == GESTURE_NONE) {
                        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) && getDuration() > 0) {
                            gesture = GESTURE_SEEK;
                            downPosition = getCurrentPosition();
                        } else if (Math.abs(dy) > slop && Math.abs(dy) > Math.abs(dx)) {
                            if (downX > v.getWidth() / 2f) {
                                gesture = GESTURE_VOLUME;
                                downVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            } else if (getActivity() != null) {
                                gesture = GESTURE_BRIGHTNESS;
                                float brightness = getActivity().getWindow().getAttributes().screenBrightness;
                                // A negative window brightness means no value is set for the
                                // window, so 0.5 is used as the starting value.
                                downBrightness = brightness < 0 ? 0.5f : brightness;
                            }
                        }
                        // Once a gesture starts, the pending long press and the pressed state are
                        // cancelled, so a drag does not also act as a press.
                        if (gesture != GESTURE_NONE) {
                            v.cancelLongPress();
                            v.setPressed(false);
                        }
                    }
                    if (gesture == GESTURE_SEEK) {
                        int duration = getDuration();
                        // The view width maps to the full duration, and the result is clamped to
                        // [0, duration]. Example: a 100 s video in a 1000 px wide view, dragged
                        // 250 px right from 30 s, gives 30000 + 25000 = 55000 ms.
                        seekTarget = Math.max(0, Math.min(duration, downPosition + (int) (dx / v.getWidth() * duration)));
                    } else if (gesture == GESTURE_VOLUME) {
                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // Dragging up (negative dy) raises the volume, and a full-height drag
                        // spans the whole range. Example: max 15, start 5, drag up half the height
                        // gives 5 - (int)(-7.5) = 5 + 7 = 12.
                        int volume = Math.max(0, Math.min(max, downVolume - (int) (dy / v.getHeight() * max)));
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    } else if (gesture == GESTURE_BRIGHTNESS) {
                        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                        // Clamped to the range 0.01 to 1. Example: start 0.5, drag up a quarter of
                        // the height gives 0.75.
                        attributes.screenBrightness = Math.max(0.01f, Math.min(1f, downBrightness - dy / v.getHeight()));
                        getActivity().getWindow().setAttributes(attributes);
                    }
                    return gesture != GESTURE_NONE;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The seek happens once, on release or cancel, to the last computed target.
                    if (gesture == GESTURE_SEEK) {
                        seekTo(seekTarget);
                    }
                    boolean consumed = gesture != GESTURE_NONE;
                    gesture = GESTURE_NONE;
                    return consumed;
            }
            return false;
        }
    };

    /**
     * Hooks around entering and leaving full screen: the before methods run ahead of the
     * orientation change and re-parenting, and the after methods run once both are done.
     */
    public interface FullScreenListener {
        void beforeStartFullWindow();

        void afterStartFullWindow();

        void beforeExitFullWindow();

        void afterExitFullWindow();
    }
}
