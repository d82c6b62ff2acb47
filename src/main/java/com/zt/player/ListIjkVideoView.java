/*
 * Plays video inside a list cell. It adds a small play/pause button over the standard center
 * button, mirrors playback state onto that button's icon, and can keep the cover image visible
 * during playback. Subclasses react to start, pause and completion by overriding the protected
 * change methods, which changeUIWithState calls after the standard controls are updated.
 */
package com.zt.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

/**
 * 列表中播放的视频：可以在播放时保留封面（setKeepThumbShow），另有一个小的播放键（tinyStartBtn）
 */
public class ListIjkVideoView extends StandardIjkVideoView {
    protected ImageView tinyStartBtn;
    private boolean keepThumbShow;

    public ListIjkVideoView(Context context) {
        this(context, null);
    }

    public ListIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        tinyStartBtn = new ImageView(getContext());
        tinyStartBtn.setId(R.id.tiny_video_start);
        tinyStartBtn.setVisibility(GONE);
        tinyStartBtn.setOnClickListener(this);
        // The button is inserted one index above the standard start button, so it draws over it in
        // the center. It starts hidden and shows the paused icon. startButton is already set here
        // because super.initView assigns it.
        addView(tinyStartBtn, indexOfChild(startButton) + 1,
                new LayoutParams(CTUtils.dip2px(getContext(), 36), CTUtils.dip2px(getContext(), 36), Gravity.CENTER));
        setTinyPausedIcon();
    }

    public void setKeepThumbShow(boolean keepThumbShow) {
        this.keepThumbShow = keepThumbShow;
    }

    @Override
    protected void changeUIWithState(int state) {
        // The standard switch runs first, so the small icon and the cover override are applied
        // after the standard controls have changed.
        super.changeUIWithState(state);
        switch (state) {
            case 3:
                setTinyPlayingIcon();
                changeMomentsStart();
                break;
            case 4:
                changeUIWithPause();
                break;
            case 5:
                changeUIWithComplete();
                break;
        }
        // Applied after every state change, this undoes the standard view hiding the cover in
        // state 3.
        if (keepThumbShow) {
            thumbView.setVisibility(VISIBLE);
        }
    }

    /**
     * 开始播放时的界面（给子类，比如动态列表隐藏自己的封面）
     */
    protected void changeMomentsStart() {
    }

    protected void changeUIWithPause() {
        setTinyPausedIcon();
    }

    protected void changeUIWithComplete() {
        setTinyPausedIcon();
    }

    protected void setTinyPlayingIcon() {
        tinyStartBtn.setBackgroundResource(android.R.drawable.ic_media_pause);
    }

    protected void setTinyPausedIcon() {
        tinyStartBtn.setBackgroundResource(android.R.drawable.ic_media_play);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tinyStartBtn) {
            // The small button shares the same start and pause handling as the standard start
            // button.
            handleStartBtnClick();
        }
    }
}
