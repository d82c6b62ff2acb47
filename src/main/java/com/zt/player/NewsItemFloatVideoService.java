/*
 * Hosts a StandardIjkVideoView in a floating overlay window and switches it between the tiny size
 * and its original size. createTinyView detaches the view from its parent and adds it to the
 * WindowManager at the given offset. changeToTinyFullScreen saves that offset and re-adds the view
 * at its original size after a delay. backToNormalTinyView rebuilds the tiny window at the saved
 * offset. destroyTinyView also tells the player manager to release the tiny video.
 */
package com.zt.player;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class NewsItemFloatVideoService extends FloatVideoService {

    @Override
    protected void changeToTinyFullScreen() {
        isTinyFullScreen = true;
        // The offset must be saved before wmParams is resized, because backToNormalTinyView uses
        // originWmX/originWmY to put the tiny window back.
        originWmX = wmParams.x;
        originWmY = wmParams.y;
        mWindowManager.removeViewImmediate(videoView);
        wmParams.width = videoView.getOriginWidth();
        wmParams.height = videoView.getOriginHeight();
        // The view is removed at once and re-added 300 ms later. handleFullScreenBtnClick runs
        // right away, before the re-add.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWindowManager.addView(videoView, wmParams);
                // The view is measured with UNSPECIFIED specs and the layout is pushed again after
                // adding, the same sequence as in createTinyView.
                videoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mWindowManager.updateViewLayout(videoView, wmParams);
            }
        }, 300);
        videoView.handleFullScreenBtnClick();
    }

    @Override
    protected void backToNormalTinyView() {
        // The close button and controls are restored and full screen is toggled back before the
        // oversized window is removed. The view is then rebuilt at the offset saved by
        // changeToTinyFullScreen.
        isTinyFullScreen = false;
        videoView.getTinyCloseBtnRight().setVisibility(View.VISIBLE);
        videoView.hideNormalControlView();
        videoView.handleFullScreenBtnClick();
        mWindowManager.removeViewImmediate(videoView);
        createTinyView(videoView, originWmX, originWmY);
    }

    @Override
    protected void createTinyView(final StandardIjkVideoView videoView, int x, int y) {
        this.videoView = videoView;
        // The parent is recorded before removeFromParent detaches the view, so the view can be
        // attached to a window of its own.
        parent = videoView.getParent();
        removeFromParent(videoView);
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT. Both types need the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;   // 设置图片格式，效果为背景透明
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;    // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
        // With RIGHT|TOP gravity, wmParams.x is measured from the right edge of the screen and y
        // from the top.
        wmParams.gravity = Gravity.RIGHT | Gravity.TOP;   // 调整悬浮窗口至右上角，便于调整坐标
        wmParams.width = videoView.tinyVideoWidth;
        wmParams.height = videoView.tinyVideoHeight;
        wmParams.x = x;
        wmParams.y = y;
        // 显示悬浮窗
        mWindowManager.addView(videoView, wmParams);
        videoView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mWindowManager.updateViewLayout(videoView, wmParams);
        // The touch listener is attached last, once the window exists, so touches on the tiny view
        // reach this service.
        videoView.setTinyWindowTouchListener(this);
    }

    /**
     * The parent tears the window down first, then the player manager releases the tiny video.
     */
    @Override
    protected void destroyTinyView() {
        super.destroyTinyView();
        IjkVideoPlayerManager.getInstance().releaseTinyVideo();
    }
}
