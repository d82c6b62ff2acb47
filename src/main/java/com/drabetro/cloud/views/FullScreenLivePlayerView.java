/*
 * A full-screen live video player view that gives the base player class its layout and view ids
 * and leaves most of its control hooks empty. Taps on the root view are forwarded to a listener
 * set by the caller. setMediaType switches the video surface between a 16:9 band and the full
 * height. The screen width used for that band is read once, at construction.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cj.yun.chibi.R;
import com.drabetro.cloud.utils.ScreenUtils;
import com.zt.player.BaseIjkVideoView;
import com.zt.player.ijk.widget.media.IjkPlayerSettings;

public class FullScreenLivePlayerView extends BaseIjkVideoView implements View.OnTouchListener {
    private FrameLayout rootView;
    private FrameLayout surfaceContainer;
    private ScreenTouchListener touchListener;
    private int screenWidth;

    public FullScreenLivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FullScreenLivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * These views are looked up right after the base constructor returns, so they must already be
     * in this view's hierarchy by then.
     */
    private void initViews(Context context) {
        surfaceContainer = findViewById(R.id.surface_container);
        rootView = findViewById(R.id.rootView);
        rootView.setOnTouchListener(this);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        return new IjkPlayerSettings();
    }

    @Override
    protected int getPlayBtnId() {
        return com.mobile.auth.R.id.start;
    }

    @Override
    protected int getSurfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    protected int getVideoLockedBtnId() {
        return R.id.video_lock;
    }

    @Override
    protected int getFullScreenBtnId() {
        return R.id.fullscreen;
    }

    @Override
    protected int getBackBtnId() {
        return R.id.back;
    }

    @Override
    protected int getHdBtnId() {
        return R.id.hd;
    }

    @Override
    protected int getReplayViewLayoutId() {
        return R.id.video_replay_layout;
    }

    @Override
    protected int getReplayViewId() {
        return R.id.video_replay;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fullscreen_live_view;
    }

    /**
     * These overrides of the base class hooks do nothing in this view.
     */
    @Override
    protected void surfaceContainerClick() {

    }

    @Override
    protected void surfaceContainerDoubleClick() {
    }

    @Override
    protected void hideTinyControlView() {

    }

    @Override
    protected void hideNormalControlView() {
    }

    @Override
    protected void setPausedIcon() {
    }

    @Override
    protected void setPlayingIcon() {
    }

    @Override
    protected void setBufferProgress(int buffer) {
    }

    @Override
    protected void setBackBtnIcon() {
    }

    @Override
    protected void initHDPopupWindow() {
    }

    @Override
    protected void handleHDBtnClick() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming the down event keeps the rest of the gesture coming to this listener. The up
        // event then fires the callback if one is set, and other actions are left unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchListener != null) {
                touchListener.onScreenTouch(event);
            }
            return true;
        }
        return false;
    }

    public void setMediaType(int type) {
        // A new params object is built on each call, so any margin set by an earlier call is
        // dropped.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // For type 3, the height follows a 16:9 ratio of the screen width, such as 1080 × 9 / 16 =
        // 607 with integer division, and sits below a fixed top margin. Any other type fills the
        // parent's height.
        if (type == 3) {
            setAspectRatio(0);
            layoutParams.height = screenWidth * 9 / 16;
            layoutParams.topMargin = getResources().getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_115DP);
        } else {
            setAspectRatio(1);
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        surfaceContainer.setLayoutParams(layoutParams);
    }

    public void setOnScreenTouchListener(ScreenTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface ScreenTouchListener {
        void onScreenTouch(MotionEvent event);
    }
}
