/*
 * A moments list video view with its own layout and a seek bar thumb drawn as a square.
 * setVideoInfo sets the path and then chooses aspect-ratio mode 1 for vertical video or 0
 * otherwise.
 */
package com.zt.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class PlayletListVideoView extends MomentsListVideoView {


    public PlayletListVideoView(Context context) {
        super(context);
    }

    public PlayletListVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayletListVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.playlet_list_video_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        // Bounds are set explicitly so the thumb draws as a DIMEN_4DP square whatever the
        // drawable's intrinsic size.
        Drawable thumbDrawable = getContext().getResources().getDrawable(R.drawable.bg_playlet_thumb);
        int pix = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        thumbDrawable.setBounds(0, 0, pix, pix);
        seekBar.setThumb(thumbDrawable);
    }


    public void setVideoInfo(String videoPath, boolean isVertical) {
        setVideoPath(videoPath);
        // Vertical video selects aspect-ratio mode 1; any other video selects 0.
        setAspectRatio(isVertical ? 1 : 0);
    }
}
