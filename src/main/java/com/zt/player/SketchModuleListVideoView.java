/*
 * Plays a looping video in a sketch list with every standard control hidden, leaving the mute icon
 * as the one visible control. initView hides the back button, full-screen button and top and
 * bottom bars and turns off orientation handling. The setViewsVisible and toggleControlView
 * overrides keep those controls hidden whenever the base view would show them. Taps on the mute
 * icon toggle muting and save the choice under a preferences key, and surface taps go to an
 * optional listener. Detaching the view from its window destroys the player.
 */
package com.zt.player;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 示意图列表中的视频播放
 */

public class SketchModuleListVideoView extends StandardIjkVideoView {

    //标记示意图列表中视频播放的模组菜单ID
    private int moduleMenuid;
    /**
     * The icon's selected state means muted; onClick, setMute and setVideoInfo keep it in line
     * with the audio.
     */
    private ImageView ivMute;
    private OnSurfaceContainerClickListener containerClickListener;

    public SketchModuleListVideoView(Context context) {
        super(context);
    }

    public SketchModuleListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchModuleListVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_sketch_module_video;
    }

    @Override
    protected int getAllowPlayState() {
        return 1;
    }

    public int getModuleMenuid() {
        return moduleMenuid;
    }

    @Override
    protected void initView() {
        super.initView();
        ivMute = (ImageView) findView(R.id.iv_mute);
        this.backBtn.setVisibility(View.GONE);
        this.fullScreenBtn.setVisibility(View.GONE);
        this.topLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.orientationHelper.setOrientationEnable(false);
        this.isLocked = true;
        this.surfaceContainer.setBackgroundColor(Color.BLACK);
        this.setBackgroundColor(Color.BLACK);
        this.setLoop(true);
        ivMute.setOnClickListener(this);
    }

    @Override
    protected void setViewsVisible(int backVis, int visibility, int visibility1, int visibility2, int visibility3, int visibility4, int visibility5) {
        // All seven arguments are ignored and replaced with GONE, so no base-class state change
        // can reveal a control.
        super.setViewsVisible(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    protected void toggleControlView() {
        // Hiding the bars right after the base toggle keeps them invisible even when the toggle
        // shows them.
        super.toggleControlView();
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_mute) {
            // Uses the system music stream's real mute state rather than the icon, so each tap
            // resyncs the icon to the audio.
            if (mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                ivMute.setSelected(false);
                XmlUtils.getInstance(getContext()).saveKey("SKETCH_MUTE", false);
                unmute();
            } else {
                ivMute.setSelected(true);
                XmlUtils.getInstance(getContext()).saveKey("SKETCH_MUTE", true);
                mute();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestroy(true);
    }

    public void setModuleMenuid(int moduleMenuid) {
        this.moduleMenuid = moduleMenuid;
    }

    /**
     * Unlike a tap on the icon, this does not save the choice under SKETCH_MUTE.
     */
    public void setMute(boolean muted) {
        ivMute.setSelected(muted);
        if (muted) {
            mute();
        } else {
            unmute();
        }
    }

    @Override
    protected void surfaceContainerClick() {
        // With no listener set, surface taps do nothing, because the base surfaceContainerClick is
        // never called.
        if (containerClickListener != null) {
            containerClickListener.onSufaceContainerClick();
        }

    }

    public void setOnSurfaceContainerClick(OnSurfaceContainerClickListener containerClickListener) {
        this.containerClickListener = containerClickListener;
    }

    /**
     * Only stores beginMute and updates the icon; no mute() or unmute() call is made here.
     */
    public void setVideoInfo(String path, boolean beginMute) {
        this.setVideoPath(path);
        this.beginMute = beginMute;
        ivMute.setSelected(beginMute);
    }

    public interface OnSurfaceContainerClickListener {
        void onSufaceContainerClick();
    }
}
