/*
 * Adapts the list video player for shopping content: a white background, a hidden bottom control
 * bar and a small start button as the only play control. playVideo loads a source and shows its
 * thumbnail without starting playback. Playback starts through the start button or
 * startPlaybackFromThumb. Several of the base class's UI hooks are overridden as empty so that
 * they do nothing here.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.cj.yun.chibi.R
import com.nostra13.universalimageloader.core.ImageLoader
import com.zt.player.ListIjkVideoView

class LiveShoppingVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ListIjkVideoView(context, attrs, defStyleAttr) {

    override fun init(context: Context?) {
        super.init(context)

        setBackgroundColor(Color.WHITE)
    }

    override fun onClick(v: View?) {
        // The start button begins playback and hides itself. It only comes back in
        // changeUIWithPause.
        if (v?.id == R.id.tiny_video_start) {
            handleStartBtnClick()
            tinyStartBtn.visibility = View.INVISIBLE
        } else {
            // A tap anywhere else only pauses; it never resumes playback.
            if (isPlaying) {
                pause()
            }
        }
    }

    fun playVideo(videoUrl: String?, thumbUrl: String?) {
        setVideoPath(videoUrl)
        setPlayingIcon()
        thumbView.visibility = View.VISIBLE
        ImageLoader.getInstance().displayImage(thumbUrl, thumbView)
    }

    override fun initView() {
        super.initView()
        // Set after super so that this hide wins over whatever the base view configured.
        // setViewsVisible repeats it for the same reason.
        bottomLayout.visibility = View.INVISIBLE
    }

    override fun setViewsVisible(topContainer: Int, bottomProgress: Int, bottomContainer: Int, currentTime: Int, bottomTimeTextView: Int, fullscreenButton: Int, thumbImage: Int) {
        super.setViewsVisible(topContainer, bottomProgress, bottomContainer, currentTime, bottomTimeTextView, fullscreenButton, thumbImage)
        bottomLayout.visibility = View.INVISIBLE
    }

    override fun changeUIWithPause() {
        super.changeUIWithPause()
        tinyStartBtn.visibility = View.VISIBLE
    }

    /**
     * Left empty so the base completion UI is not applied.
     */
    override fun changeUIWithComplete() {
    }

    override fun setTinyPlayingIcon() {
    }

    override fun setTinyPausedIcon() {
        tinyStartBtn.background = context.resources.getDrawable(R.drawable.video_pause_icon)
    }

    override fun toggleNormalControlView() {
    }

    /**
     * Hides the cover image and the start button before starting, so neither stays over the video.
     */
    fun startPlaybackFromThumb() {
        thumbView.visibility = View.GONE
        tinyStartBtn.visibility = View.GONE
        handleStartBtnClick()
    }
}
