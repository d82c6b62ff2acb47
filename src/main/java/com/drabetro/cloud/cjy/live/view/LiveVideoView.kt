/*
 * Wraps the ijk-based player view for the live-shopping screen: it supplies the layout and view
 * ids the base class looks up, and turns the base class's numeric player states into showing and
 * hiding loading, failure, replay and control layers. Callers start a session through playVideo or
 * its two shorthand wrappers, which record playType and isLive, then either show the disconnected
 * layout or set the video path, thumbnail and optional countdown notice. For non-live video a
 * self-reposting ProgressTicker refreshes the seek bar and time text once a second, while the seek
 * bar listener maps percentages back to positions. Barrage on/off is kept in barrageSwitch.tag as
 * a Boolean, which the switch click, setBarrageVisible and updateBarrageIcon all write or read.
 */
package com.drabetro.cloud.cjy.live.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cj.yun.chibi.R
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.countdownview.CountdownView
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.utils.ScreenUtils
import com.cmstopcloud.librarys.utils.BgTool
import com.cmstopcloud.librarys.utils.ViewUtil
import com.nostra13.universalimageloader.core.ImageLoader
import com.zt.player.BaseIjkVideoView
import com.zt.player.CTUtils
import com.zt.player.ijk.widget.media.IjkPlayerSettings
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.live_shopping_video_view.view.*
import java.lang.ref.WeakReference

class LiveVideoView : BaseIjkVideoView {

    /**
     * Read once in the constructor and used to size the root layout at a 16:9 ratio.
     */
    private val screenWidth: Int
    /**
     * Told the new barrage state each time the switch is tapped; setBarrageVisible changes the
     * state without calling it.
     */
    private var changeBarrageListener: ((Boolean) -> Unit)? = null
    /**
     * Invoked when the button in the disconnected layout is clicked.
     */
    private var disconnectListener: (() -> Unit)? = null
    /**
     * The notice container showNotice picked; it stays null until a countdown has been shown, so
     * the safe call in showReplayState does nothing before that.
     */
    private var noticeLayout: View? = null
    /**
     * While true, the progress timer is neither started nor cancelled and updateProgress does
     * nothing; playVideo sets it, and onStatePrepared recomputes it from the duration.
     */
    private var isLive: Boolean = false
    /**
     * Top or center countdown, chosen together with noticeLayout in showNotice.
     */
    private var countdownView: CountdownView? = null
    /**
     * Null until setBarrageEnabled is called; only true shows the barrage switch in full screen.
     */
    private var barrageEnabled: Boolean? = null
    // 2 marks a playable video; any other value shows the disconnected layout
    private var playType: Int = 2

    /**
     * Returns true, so every touch on the surface is consumed; a release toggles the controls
     * unless the replay view is showing.
     */
    private val touchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_UP -> if (replayView.visibility != View.VISIBLE) {
                toggleControls()
            }
            else -> Unit
        }
        true
    }

    /**
     * Only user drags seek, and progress is a percentage: with a duration of 200000 ms, a drag to
     * 25 gives 200000 * 25 / 100 = 50000 ms.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                val newPosition = duration * progress / 100
                seekBar.progress = progress
                seekTo(newPosition)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
    }

    /**
     * One instance per view, reused on every start, so removeCallbacks in start and cancel finds
     * the pending post.
     */
    private val progressTimerTask = ProgressTicker(this)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        screenWidth = ScreenUtils.getScreenWidth(context)
        surface_container.setOnTouchListener(touchListener)
        barrageSwitch.tag = true
        // Flips the Boolean in the tag, shows or hides the barrage, refreshes the icon, then
        // reports the new state.
        barrageSwitch.setOnClickListener {
            val newStatus = !(barrageSwitch.tag as Boolean)
            barrageSwitch.tag = newStatus
            barrageView.setVisibility(if (newStatus) View.VISIBLE else View.GONE)
            updateBarrageIcon()
            changeBarrageListener?.invoke(newStatus)
        }
        barrageView.setOnClickListener(this)
        seekBar.setOnSeekBarChangeListener(seekBarListener)
        seekBar.isPressed = true
        disconnnectedBtn.background = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_16DP), ContextCompat.getColor(context, R.color.color_DF1819))
        disconnnectedBtn.setOnClickListener(this)
        setRootLayoutSize(screenWidth, screenWidth * 9 / 16)
    }

    override fun getLayoutId(): Int = R.layout.live_shopping_video_view

    override fun getSurfaceContainerId(): Int = R.id.surface_container

    override fun getBackBtnId(): Int = R.id.backView

    override fun getFullScreenBtnId(): Int = R.id.viewZoom

    /**
     * Returns 0 for the HD and lock ids; the HD hooks below are overridden with empty bodies.
     */
    override fun getHdBtnId(): Int = 0

    override fun getVideoLockedBtnId(): Int = 0

    override fun getPlayBtnId(): Int = R.id.playBtn

    override fun getReplayViewId(): Int = R.id.video_replay

    override fun getReplayViewLayoutId(): Int = R.id.video_replay_layout

    /**
     * Renders through a TextureView, not a SurfaceView.
     */
    override fun getSettings(): IjkPlayerSettings {
        return IjkPlayerSettings().apply {
            setEnableSurfaceView(false)
            setEnableTextureView(true)
        }
    }

    /**
     * Base handling runs first. A tap on the barrage overlay then toggles the controls just like a
     * surface tap, and the disconnected button calls the listener.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            barrageView -> {
                if (replayView.visibility != View.VISIBLE) {
                    toggleControls()
                }
            }
            disconnnectedBtn -> {
                disconnectListener?.invoke()
            }
        }
    }

    /**
     * These base hooks do nothing here; toggleControls and the state handlers below manage control
     * visibility instead.
     */
    override fun hideTinyControlView() = Unit

    override fun initHDPopupWindow() = Unit

    override fun handleHDBtnClick() = Unit

    override fun hideNormalControlView() = Unit

    override fun surfaceContainerClick() = Unit

    override fun surfaceContainerDoubleClick() = Unit

    override fun setBackBtnIcon() {
        BgTool.setTextColorAndIcon(context, backBtn as TextView, R.string.text_icon_contribution_back)
    }

    override fun setPlayingIcon() {
        playBtn.background = ContextCompat.getDrawable(context, R.drawable.video_paly)
    }

    override fun setPausedIcon() {
        playBtn.background = ContextCompat.getDrawable(context, R.drawable.video_pause)
    }

    override fun setFullScreenBtnZoomInIcon() {
        fullScreenBtn.background = ContextCompat.getDrawable(context, R.drawable.live_shopping_fullscreen_icon)
    }

    override fun setFullScreenBtnZoomOutIcon() {
        fullScreenBtn.background = ContextCompat.getDrawable(context, R.drawable.live_shopping_fullscreen_icon)
    }

    /**
     * Buffering is shown instead by updateProgress, which reads bufferedPercentage on each tick.
     */
    override fun setBufferProgress(percent: Int) = Unit

    fun setChangeBarrageListener(listener: ((Boolean) -> Unit)?) {
        changeBarrageListener = listener
    }

    /**
     * The bottom bar's visibility serves as the shown or hidden flag for both bars.
     */
    private fun toggleControls() {
        if (bottomLayout.visibility == View.VISIBLE) {
            hideControls()
        } else {
            showControls()
        }
    }

    private fun showControls() {
        ViewUtil.setMarqueeText(videoTitle)
        ViewUtil.EntryFromButtom(context, bottomLayout)
        ViewUtil.EntryFromTop(context, topLayout)
    }

    private fun hideControls() {
        ViewUtil.LeaveFromButtom(context, bottomLayout)
        ViewUtil.LeaveFromTop(context, topLayout)
    }

    // Maps the player state codes of the base view to UI changes
    override fun changeUIWithState(state: Int) {
        // Codes with no branch here, for example 0 and 4, get only the base handling.
        super.changeUIWithState(state)
        when (state) {
            -1 -> changeUIWithError()
            1 -> changeUIWithPreparing()
            2 -> onStatePrepared()
            3 -> changeUIWithPlaying()
            5 -> showReplayState()
            6 -> showLoading()
            7 -> hideLoading()
        }
    }

    /**
     * Shows the fail layout, pauses and calls onDestroy, keeps the top bar, hides the bottom bar
     * and loading, and removes the surface; onStatePrepared makes the surface visible again.
     */
    private fun changeUIWithError() {
        findViewById<RelativeLayout>(R.id.failLayout).visibility = View.VISIBLE
        pauseVideo()
        onDestroy()
        showTopLayout()
        hideBottomLayout()
        hideLoading()
        surfaceContainer.visibility = View.GONE
    }

    /**
     * Posts a LIVE_PLAY event on the default EventBus each time the playing state is reported.
     */
    private fun changeUIWithPlaying() {
        EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PLAY))
        hideLoading()
        hideReplayView()
    }

    private fun changeUIWithPreparing() {
        showLoading()
        hideReplayView()
        hideFailLayout()
    }

    /**
     * Also brings back any notice layout shown earlier, sets the paused icon and resets progress
     * through the base class.
     */
    private fun showReplayState() {
        noticeLayout?.visibility = View.VISIBLE
        replayView.visibility = View.VISIBLE
        showTopLayout()
        setPausedIcon()
        resetProgressAndTime()
    }

    /**
     * A duration of zero or less counts as live, overriding the isLive passed to playVideo; that
     * hides the seek bar and skips the total time text.
     */
    private fun onStatePrepared() {
        surfaceContainer.visibility = View.VISIBLE
        isLive = duration <= 0
        updateSeekBarVisibility()
        showControlsWithTotalTime()
    }

    /**
     * Restores the origin size stored by setRootLayoutSize and always hides the barrage switch.
     */
    override fun changeToNormalScreen() {
        super.changeToNormalScreen()
        val layoutParams = root_layout.layoutParams
        layoutParams.width = originWidth
        layoutParams.height = originHeight
        root_layout.layoutParams = layoutParams
        barrageSwitch.visibility = View.GONE
    }

    override fun changeToFullScreen() {
        super.changeToFullScreen()
        val layoutParams = root_layout.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        root_layout.layoutParams = layoutParams
        // Null counts as disabled, so only an explicit setBarrageEnabled(true) shows the switch.
        barrageSwitch.visibility = if (barrageEnabled == true) View.VISIBLE else View.GONE
    }

    /**
     * Removing before posting keeps a single ticker chain even when start is called repeatedly.
     */
    override fun startProgressTimer() {
        if (!isLive) {
            this.removeCallbacks(progressTimerTask)
            this.post(progressTimerTask)
        }
    }

    private fun updateProgress() {
        if (!isLive) {
            // Progress is an integer percent: a position of 30000 in a duration of 120000 gives
            // 100 * 30000 / 120000 = 25.
            if (currentPosition > 0) {
                playTimeView.text = CTUtils.stringForTime(currentPosition)
                val progress = 100 * currentPosition / duration
                seekBar.progress = progress
                seekBar.secondaryProgress = bufferedPercentage
            } else {
                // With no position yet, the initial time string is shown and the bar is emptied.
                playTimeView.text = context.getString(R.string.initial_time)
                seekBar.progress = 0
            }
        }
    }

    override fun cancelProgressTimer() {
        // Like start, this is gated on the current value of isLive.
        if (!isLive) {
            this.removeCallbacks(progressTimerTask)
        }
    }

    private fun hideBottomLayout() {
        bottomLayout.visibility = View.GONE
    }

    private fun hideLoading() {
        // INVISIBLE rather than GONE keeps the loading layout's space in the layout.
        loadingLayout.visibility = View.INVISIBLE
    }

    private fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
    }

    private fun hideFailLayout() {
        findViewById<RelativeLayout>(R.id.failLayout).visibility = View.GONE
    }

    private fun hideReplayView() {
        replayView.visibility = View.GONE
    }

    private fun pauseVideo() {
        pause()
    }

    private fun showDisconnected() {
        disconnnectedLayout.visibility = View.VISIBLE
    }

    fun setBarrageEnabled(enabled: Boolean) {
        barrageEnabled = enabled
    }

    private fun updateSeekBarVisibility() {
        seekBarLayout.visibility = if (isLive) View.INVISIBLE else View.VISIBLE
    }

    private fun showControlsWithTotalTime() {
        topLayout.visibility = View.VISIBLE
        bottomLayout.visibility = View.VISIBLE
        if (!isLive) {
            totalTimeView.text = CTUtils.stringForTime(duration)
        }
    }

    private fun showTopLayout() {
        topLayout.visibility = View.VISIBLE
    }

    /**
     * Also stores the size as the origin size that changeToNormalScreen reads back.
     */
    private fun setRootLayoutSize(width: Int, height: Int) {
        val layoutParams = root_layout.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        root_layout.layoutParams = layoutParams
        setOriginWidth(width)
        setOriginHeight(height)
    }

    fun setDisconnectedListener(disconnectListener: () -> Unit) {
        this.disconnectListener = disconnectListener
    }

    fun setVideoTitle(title: String?) {
        videoTitle.text = title
        showTopLayout()
        showDisconnected()
    }

    fun playVideo(url: String?, title: String?, thumb: String?, isLive: Boolean, isTop: Boolean, notice: String?, count: Long, playType: Int, countListener: CountdownView.OnCountdownEndListener?) {
        // videoUrl is cleared first, so startPlayback cannot use the previous URL. Any playType
        // other than 2 stops after the title and disconnected layout are shown, so path, thumbnail
        // and notice are left as they were. A positive count shows the countdown notice, and a
        // null or empty thumb hides the thumbnail.
        videoUrl = null
        this.playType = playType
        this.isLive = isLive
        videoTitle.text = title
        showTopLayout()
        if (playType != 2) {
            showDisconnected()
            return
        }
        disconnnectedLayout.visibility = View.GONE
        setVideoPath(url)
        setPlayingIcon()
        if (count > 0) {
            showNotice(isTop, notice, count, countListener)
        }
        //加载视频图片
        if (TextUtils.isEmpty(thumb)) {
            thumbView.visibility = View.GONE
        } else {
            thumbView.visibility = View.VISIBLE
            val imageLoader = ImageLoader.getInstance()
            imageLoader.displayImage(thumb, thumbView)
        }
    }

    private fun showNotice(isTop: Boolean, notice: String?, count: Long, countListener: CountdownView.OnCountdownEndListener?) {
        // isTop picks the top or the center container, countdown and text. The trailer button is
        // hidden if videoUrl is empty at this point, after setVideoPath has run; tapping it hides
        // the notice and calls startPlayback. When the countdown ends, the caller's listener
        // receives the chosen countdownView.
        if (isTop) {
            noticeLayout = noticeTopView
            countdownView = topCountdownView
            noticeTopTextView.text = notice
        } else {
            noticeLayout = findViewById<LinearLayout>(R.id.noticeLayout)
            countdownView = centerCountdownView
            noticeCenterTextView.text = notice
        }
        noticeLayout?.visibility = View.VISIBLE
        if (videoUrl.isNullOrEmpty()) {
            watchTrailerView.visibility = View.GONE
        }
        watchTrailerView.setOnClickListener {
            noticeLayout?.visibility = View.GONE
            startPlayback()
        }
        countdownView?.start(count)
        countdownView?.setOnCountdownEndListener { cv ->
            countListener?.onEnd(countdownView)
        }
    }

    fun startPlayback() {
        // Starts only when not already playing, a URL is set and playType is 2, going through the
        // base start-button handling.
        if (!isPlaying &&
                !TextUtils.isEmpty(videoUrl) && playType == 2) {
            handleStartBtnClick()
        }
    }

    fun addBarrage(barrage: BarrageEntity) {
        barrageView.addBarrage(barrage)
    }

    private fun updateBarrageIcon() {
        // The tag must hold a Boolean, as the constructor, the switch click and setBarrageVisible
        // ensure; anything else makes the cast throw.
        val open = barrageSwitch.tag as Boolean
        barrageSwitch.setImageResource(
                if (open) R.drawable.live_shopping_barrage_icon_fullscreen
                else R.drawable.live_shopping_close_barrage_icon_fullscreen
        )
    }

    fun setBarrageVisible(visible: Boolean) {
        // Sets the visibility, tag and icon together without calling changeBarrageListener.
        barrageView.visibility = if (visible) View.VISIBLE else View.GONE
        barrageSwitch.tag = visible
        updateBarrageIcon()
    }

    fun playWithThumb(text: String?, thumb: String?) {
        // Passes a null URL, playType 2 and a count of 0, so only the title and thumbnail are set
        // up and no notice appears.
        playVideo(null, text, thumb,
                isTop = false,
                isLive = false,
                notice = null,
                count = 0,
                countListener = null,
                playType = 2)
    }

    fun playWithType(videoUrl: String?,
                     videoTitle: String?,
                     videoImage: String?,
                     online: Boolean,
                     state: Int) {
        // state becomes playType, so any value other than 2 ends in the disconnected layout;
        // online becomes isLive.
        playVideo(videoUrl, videoTitle, videoImage,
                isLive = online,
                isTop = false,
                notice = null,
                count = 0,
                countListener = null,
                playType = state)
    }

    /**
     * Holds the view only through a WeakReference. Each run refreshes progress and reposts itself
     * one second later; once get returns null, the chain stops.
     */
    private class ProgressTicker(playerView: LiveVideoView) : Runnable {
        private val viewRef: WeakReference<LiveVideoView> = WeakReference(playerView)

        override fun run() {
            val view = viewRef.get()
            if (view != null) {
                view.updateProgress()
                view.postDelayed(this, 1000)
            }
        }
    }
}
