/*
 * A list-item video player that adds three things to the list player: a cover image that hides
 * after playback starts, an ad overlay, and controls that are visible only in full screen. State
 * changes go through changeUIWithState. It hides the externally supplied cover after 200 ms,
 * passes state 5 to a completion listener, and on state 4 starts loading the ad image through
 * Universal Image Loader, with this view as the loading listener. The ad overlay appears only when
 * that bitmap arrives. Entering and leaving full screen swaps the visibility of the time labels,
 * the exit button and the bottom shadow. setScreenParams should be called before an ad loads,
 * because the ad width is a fraction of the stored screen width.
 */
package com.zt.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Acts as its own ImageLoadingListener, so the ad load started in changeUIWithState reports back
 * to the four onLoading callbacks below.
 */
public class MomentsListVideoView extends ListIjkVideoView implements ImageLoadingListener {
    /**
     * Ad overlay container. It becomes visible only in onLoadingComplete, and is hidden by a
     * failed load, a tap on the close icon, or any state other than 4.
     */
    private FrameLayout rela_ad;
    private ImageView ad_close;
    private ImageView ad_thumb;

    /**
     * Cover image owned by the list item and handed in through setNews_item_pic. While it is null,
     * the delayed hide is skipped.
     */
    private ImageView news_item_pic;

    /**
     * Filled by setScreenParams and 0 until then. onLoadingComplete derives the ad width from
     * screenWidth, so with 0 the width comes out as 0.
     */
    private int screenWidth;
    private int screenHeight;

    private View bottom_shadow;

    /**
     * Called from changeUIWithState when state 5 arrives. If it is null, nothing is notified.
     */
    private MomentsListVideoPlayStateChangeListener playStateChangeListener;

    public void setPlayStateChangeListener(MomentsListVideoPlayStateChangeListener playStateChangeListener) {
        this.playStateChangeListener = playStateChangeListener;
    }

    public void setNews_item_pic(ImageView news_item_pic) {
        this.news_item_pic = news_item_pic;
    }

    private boolean isVertical;

    /**
     * In this layout the full-screen button is the exit_full view, which
     * start/exitWindowFullscreen show and hide.
     */
    @Override
    public int getFullScreenBtnId() {
        return R.id.exit_full;
    }

    public MomentsListVideoView(Context context) {
        this(context, null);
    }

    public MomentsListVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentsListVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moments_list_video_layout;
    }

    /**
     * The parent's UI update runs first, and the cover, listener and ad handling are layered on
     * top. The hide is posted on a Handler created with no arguments, which binds to the calling
     * thread's Looper, so this must run on a thread that has one.
     */
    @Override
    protected void changeUIWithState(int newState) {
        super.changeUIWithState(newState);
        if (newState == -1 && news_item_pic != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    news_item_pic.setVisibility(View.GONE);
                }
            }, 200);
        }
        if (newState == 5) {
            if (playStateChangeListener != null) {
                playStateChangeListener.onPlayBackComplete();
            }
        }
        // State 4 shows the start button and only starts the ad load. The overlay stays hidden
        // until the bitmap arrives. Every other state hides the overlay, so an ad shown in state 4
        // goes away on the next state change.
        if (newState == 4) {
            startButton.setVisibility(VISIBLE);
            String resSource = IjkVideoPlayerManager.getInstance().getAdResource();
            // A null or empty ad resource skips the load, and no overlay appears for that state.
            if(!TextUtils.isEmpty(resSource)){
                ImageLoader.getInstance().displayImage(resSource, ad_thumb, this);
            }
        } else {
            rela_ad.setVisibility(View.GONE);
        }

    }

    /**
     * Outside full screen the button is INVISIBLE rather than GONE, so it keeps its place in the
     * layout.
     */
    @Override
    public void setPlayingIcon() {
        startButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.moments_icon_play));
        startButton.setVisibility(isFullScreen ? VISIBLE : INVISIBLE);
    }

    /**
     * Same 200 ms cover hide as the state -1 path in changeUIWithState. Nothing happens while the
     * cover is null.
     */
    @Override
    protected void changeMomentsStart() {
        if (news_item_pic != null) {
            // 延迟 200ms 隐藏封面图
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    news_item_pic.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    @Override
    protected void setPausedIcon() {
        startButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.moments_icon_pause));
    }

    /**
     * The ad views are bound after the parent's setup, and their clicks go to onClick. The time
     * labels start hidden because only startWindowFullscreen shows them.
     */
    @Override
    protected void initView() {
        super.initView();
        rela_ad = (FrameLayout) findView(R.id.rela_ad);
        ad_close = (ImageView) findView(R.id.iv_ad_close);
        ad_thumb = (ImageView) findView(R.id.iv_ad_thumb);
        bottom_shadow = findView(R.id.bottom_shadow);
        ad_close.setOnClickListener(this);
        ad_thumb.setOnClickListener(this);

        findView(getCurrentTimeTextId()).setVisibility(GONE);
        findView(getTotalTimeTextId()).setVisibility(GONE);
    }


    /**
     * The parent handles the click first. A single tap on the surface toggles playback only in
     * list mode, and only while no ad is showing; in full screen, toggling comes from
     * surfaceContainerDoubleClick instead.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == com.zt.player.R.id.surface_container) {
            if (rela_ad.getVisibility() == View.VISIBLE) {
                return;
            }
            if (isFullScreen) {
                return;
            }
            handleStartBtnClick();
        } else if (v.getId() == R.id.iv_ad_close) {
            rela_ad.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_ad_thumb) {
            // The URL comes from the player manager singleton and is opened with ACTION_VIEW, so
            // whichever app handles that URI takes it. An empty URL does nothing.
            String adUrl = IjkVideoPlayerManager.getInstance().getAdUrl();
            if(TextUtils.isEmpty(adUrl)){
                return;
            }
            Uri uri = Uri.parse(adUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            getContext().startActivity(intent);
        }
    }

    @Override
    protected boolean isAutoFullScreenMode() {
        return false;
    }

    /**
     * The counterpart of the single tap: it toggles playback only in full screen, and only while
     * the ad overlay is not visible.
     */
    @Override
    protected void surfaceContainerDoubleClick() {
        if (!isFullScreen || rela_ad.getVisibility() == View.VISIBLE) {
            return;
        } else {
            handleStartBtnClick();
        }
    }

    /**
     * Shows the time labels and exit button that initView hid, and removes the bottom shadow.
     * exitWindowFullscreen reverses each of these four changes.
     */
    @Override
    public void startWindowFullscreen(boolean statusBar, boolean actionBar, int fullOrientation) {
        super.startWindowFullscreen(statusBar, actionBar, fullOrientation);
        findView(getCurrentTimeTextId()).setVisibility(View.VISIBLE);
        findView(getTotalTimeTextId()).setVisibility(View.VISIBLE);
        findView(getFullScreenBtnId()).setVisibility(View.VISIBLE);
        bottom_shadow.setVisibility(View.GONE);
    }

    @Override
    public void exitWindowFullscreen(int actionBar) {
        super.exitWindowFullscreen(actionBar);
        findView(getCurrentTimeTextId()).setVisibility(View.GONE);
        findView(getTotalTimeTextId()).setVisibility(View.GONE);
        findView(getFullScreenBtnId()).setVisibility(View.GONE);
        bottom_shadow.setVisibility(View.VISIBLE);
    }

    /**
     * These two overrides are empty, so the full-screen button keeps its layout icon in both
     * directions.
     */
    @Override
    protected void setFullScreenBtnZoomInIcon() {

    }

    @Override
    protected void setFullScreenBtnZoomOutIcon() {

    }

    /**
     * The start button is always hidden. The top and bottom bars are hidden only in full screen;
     * in list mode they keep whatever visibility they had.
     */
    @Override
    protected void hideNormalControlView() {
        startButton.setVisibility(INVISIBLE);
        if (isFullScreen) {
            bottomLayout.setVisibility(INVISIBLE);
            topLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * The bars flip only in full screen and only when the state is neither -1 nor 0. The start
     * button flips in every state. A GONE button becomes VISIBLE, because only INVISIBLE counts as
     * hidden here.
     */
    @Override
    protected void toggleNormalControlView() {
        if (mCurrentState != -1 && mCurrentState != 0) {
            if (isFullScreen) {
                bottomLayout.setVisibility((bottomLayout.getVisibility() == INVISIBLE ? VISIBLE : INVISIBLE));
                topLayout.setVisibility((topLayout.getVisibility() == INVISIBLE ? VISIBLE : INVISIBLE));
            }
        }
        startButton.setVisibility(startButton.getVisibility() == INVISIBLE ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        rela_ad.setVisibility(View.GONE);
    }

    /**
     * Picks the ad width from the bitmap's shape. With screenWidth 1080, a portrait bitmap (height
     * greater than width) gets (int) 626.4 = 626, and any other bitmap gets (int) 723.6 = 723.
     * Square images take the 67% branch.
     */
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        rela_ad.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = ad_thumb.getLayoutParams();
        if (bitmap.getHeight() > bitmap.getWidth()) {
            lp.width = (int) (screenWidth * 0.58);
        } else {
            lp.width = (int) (screenWidth * 0.67);
        }

        ad_thumb.setImageBitmap(bitmap);

    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }


    public void setScreenParams(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    /**
     * Stored only; nothing shown in this class reads isVertical.
     */
    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    /**
     * Fired from changeUIWithState each time state 5 arrives.
     */
    public interface MomentsListVideoPlayStateChangeListener {
        void onPlayBackComplete();
    }



}
