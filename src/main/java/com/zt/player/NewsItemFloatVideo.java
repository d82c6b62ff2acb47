/*
 * A news-item variant of the standard video view. It turns off the HD, list and tiny-window
 * buttons. Setting up its tiny-window views starts NewsItemFloatVideoService, and
 * stopFloatVideoService stops that same service. In tiny mode, taps do not toggle controls, and
 * the timed auto-hide is skipped.
 */
package com.zt.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

public class NewsItemFloatVideo extends StandardIjkVideoView {

    public NewsItemFloatVideo(Context context) {
        super(context);
    }

    public NewsItemFloatVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItemFloatVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * These three isSupport overrides return false, so HD, list and tiny-window support are turned
     * off for this view.
     */
    @Override
    protected boolean isSupportHdBtn() {
        return false;
    }

    @Override
    protected boolean isSupportListBtn() {
        return false;
    }

    @Override
    protected boolean isSupportTinyWindow() {
        return false;
    }


    @Override
    protected void initTinyWindowViews() {
        // A default size is filled in only when the size is still 0, so a width or height set
        // earlier is kept. The defaults are 200 by 112 dp, converted by CTUtils.dip2px.
        if (tinyVideoWidth == 0) {
            tinyVideoWidth = CTUtils.dip2px(getContext(), 200);
        }
        if (tinyVideoHeight == 0) {
            tinyVideoHeight = CTUtils.dip2px(getContext(), 112);
        }
        tinyWindowBtn = findView(com.zt.player.R.id.tiny_window);

        tinyTopLayout = findView(com.zt.player.R.id.tiny_layout_top);
        tinyTopLayout.setVisibility(VISIBLE);
        tinyCloseBtnRight = findView(com.zt.player.R.id.tiny_close_right);
        tinyCloseBtnRight.setOnClickListener(this);
        setTinyColseBtnRightIcon();
        // The list and HD controls are hidden here even if the parent showed them.
        listBtn.setVisibility(GONE);
        hd_layout.setVisibility(GONE);
        tinyWindowBtnInFullScreen = findView(com.zt.player.R.id.tiny_window_in_fullscreen);
        // Starts the service on every call. Calling startService on a running service delivers
        // another start request; it does not create a second instance.
        startFloatVideoService();
    }

    @Override
    protected void startFloatVideoService(){
        Intent newsItemFloatIntent = new Intent(getContext(),
                NewsItemFloatVideoService.class);
        getContext().startService(newsItemFloatIntent);
    }

    @Override
    protected void stopFloatVideoService(){
        Intent newsItemFloatIntent = new Intent(getContext(),
                NewsItemFloatVideoService.class);
        getContext().stopService(newsItemFloatIntent);
    }

    /**
     * Empty, so taps in the tiny window do not toggle its controls. hideTinyControlView hides only
     * the right close button.
     */
    @Override
    protected void toggleTinyControlView() {

    }

    @Override
    protected void hideTinyControlView() {
        tinyCloseBtnRight.setVisibility(GONE);
    }

    /**
     * Auto-hide is skipped while the bottom bar is pinned or the view is in the tiny window. In
     * full screen the lock icon is hidden along with the normal controls.
     */
    @Override
    protected void timerControlView() {
        if (isKeepBottomShow) {
            return;
        }
        if (isTinyWindow) {
            return;
        }
        if (isFullScreen) {
            videoLock.setVisibility(GONE);
        }
        hideNormalControlView();
        bottomProgressbar.setVisibility(INVISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
    }

}
