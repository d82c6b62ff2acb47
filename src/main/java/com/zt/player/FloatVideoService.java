/*
 * Hosts a player view in a system overlay window owned by a background service and lets the user
 * drag that window. A static reference to the live service lets a player hand itself over at once;
 * if no service is running yet, the player waits in a static slot until onCreate picks it up.
 * Event-bus messages pause and detach the view, reattach it, or stop the service. Subclasses place
 * the window and switch between the small and enlarged modes, and the touch listener moves the
 * window only while it is not enlarged.
 */
package com.zt.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

/**
 * 悬浮小窗播放的服务：把播放器放到 WindowManager 的悬浮窗里，可拖动；
 * 应用进入后台时暂停并收起（EBFloatVideoEntity 1391），回到前台时再显示（1392），1389 时移除。
 * 子类决定悬浮窗的参数（createTinyView）和小窗全屏的切换。
 */
public abstract class FloatVideoService extends Service implements View.OnTouchListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a service instance is
     * alive.
     */
    private static FloatVideoService runningService;
    /**
     * Holds a player handed over before the service started. onCreate uses it and then clears it,
     * and a second call before that replaces the first player.
     */
    private static StandardIjkVideoView waitingVideo;

    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams wmParams;
    protected StandardIjkVideoView videoView;
    protected ViewParent parent;
    protected boolean isTinyFullScreen;
    protected int originWmX;
    protected int originWmY;

    private float touchDownX;
    private float touchDownY;
    private int downWmX;
    private int downWmY;
    private boolean dragging;

    /**
     * 把播放器交给正在运行的悬浮窗服务；服务还没启动时，等它启动后再显示
     */
    static void showTinyVideo(StandardIjkVideoView video) {
        if (runningService != null) {
            // Whichever path is taken, the window starts at x 0 and y 80 dp.
            runningService.createTinyView(video, 0, CTUtils.dip2px(video.getContext(), 80));
        } else {
            waitingVideo = video;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        runningService = this;
        // Registers by method name, so onFloatVideoEvent must keep that name and its single
        // EBFloatVideoEntity parameter to keep receiving events.
        EventBus.getDefault().register(this, "onFloatVideoEvent", EBFloatVideoEntity.class);
        if (waitingVideo != null) {
            createTinyView(waitingVideo, 0, CTUtils.dip2px(this, 80));
            waitingVideo = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before teardown stops events from reaching a view that is being released.
        EventBus.getDefault().unregister(this);
        destroyTinyView();
        runningService = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onFloatVideoEvent(EBFloatVideoEntity entity) {
        switch (entity.getType()) {
            case EBFloatVideoEntity.REMOVE:
                stopSelf();
                break;
            case EBFloatVideoEntity.PAUSE:
                if (videoView != null) {
                    videoView.pause();
                    // Removing a view that is not attached to the window manager throws, so
                    // detaching happens only when the view is in the window.
                    if (videoView.isAttachedToWindow()) {
                        mWindowManager.removeViewImmediate(videoView);
                    }
                }
                break;
            case EBFloatVideoEntity.SHOW:
                // Re-adds only the view that PAUSE removed, reusing the last layout params so the
                // window comes back where it was; the attach check stops it from being added
                // twice.
                if (videoView != null && !videoView.isAttachedToWindow()) {
                    mWindowManager.addView(videoView, wmParams);
                }
                break;
        }
    }

    protected abstract void createTinyView(StandardIjkVideoView videoView, int x, int y);

    protected abstract void changeToTinyFullScreen();

    protected abstract void backToNormalTinyView();

    protected void destroyTinyView() {
        if (videoView == null) {
            return;
        }
        // Releases the player before detaching it. Afterwards the service holds no player, so
        // later PAUSE or SHOW events and touches do nothing.
        videoView.onDestroy(true);
        if (videoView.isAttachedToWindow()) {
            mWindowManager.removeViewImmediate(videoView);
        }
        videoView.isTinyWindow = false;
        videoView = null;
    }

    protected void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 拖动小窗（小窗全屏时不拖动）；没有拖动时不处理，点击照常交给播放器
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves taps and double taps to the player. Nothing is dragged while the
        // window is enlarged or has no player.
        if (isTinyFullScreen || videoView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                // Records the window position at touch-down so that each move is applied as an
                // offset from it rather than added up step by step.
                downWmX = wmParams.x;
                downWmY = wmParams.y;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - touchDownX;
                float dy = event.getRawY() - touchDownY;
                // Dragging starts only after the finger passes the system touch slop. At that
                // point the pending long press and the pressed state are cleared so the player
                // does not also react to the gesture.
                if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    dragging = true;
                    v.cancelLongPress();
                    v.setPressed(false);
                }
                if (dragging) {
                    // 悬浮窗靠右上角放置，x 从右边算起
                    wmParams.x = downWmX - (int) dx;
                    // For example, if the window was at x 0 and y 200 at touch-down and the finger
                    // moves 50 px left and 30 px down, dx is -50 and dy is 30, so x becomes 50 and
                    // y becomes 230.
                    wmParams.y = downWmY + (int) dy;
                    mWindowManager.updateViewLayout(videoView, wmParams);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The up event is consumed only after a drag, so a drag is not also taken as a tap
                // on the player.
                boolean consumed = dragging;
                dragging = false;
                return consumed;
        }
        return false;
    }
}
