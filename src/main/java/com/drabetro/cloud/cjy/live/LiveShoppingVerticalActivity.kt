/*
 * Plays a vertical live-shopping stream. It loads the live detail and then shows a pre-start
 * trailer with a countdown, a status panel, or one of the stream's seats, and binds the anchor
 * info, counters and navigation buttons from that detail. A websocket service started at view init
 * posts events through EventBus. onMessage either reloads the detail or adds a barrage item, and
 * onLiveStateChange pauses the player. liveDetail and currentSeat are shared state: each reload
 * replaces liveDetail, and updatePlayback re-picks the seat by its m3u8 URL, so a reload keeps the
 * viewer on the seat they chose. On destroy the player is released, the service is stopped and the
 * viewing time since the last successful load is reported.
 */
package com.drabetro.cloud.cjy.live

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.countdownview.CountdownView
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.cjy.live.entity.LiveDetailEntity
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.RoundedBackground
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.AnimationUtil
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.ToastUtils

import app.misc.EventBusHelper
import app.misc.ShareDialogHelper
import app.upload.EventTracker

import de.greenrobot.event.EventBus

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.live_shopping_vertical_activity.*

import org.json.JSONObject

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Acts as the click listener for the buttons registered in initView and for the status button
 * wired in updateStreamState.
 */
class LiveShoppingVerticalActivity : BaseActivity() {

    /**
     * Created only when the item has a positive task_id; otherwise every learn-tracking call below
     * is skipped by the safe call.
     */
    private var taskHelper: LearnHelper? = null
    private var downX = 0f //按下时X的坐标
    /**
     * Built on the first tap of the seats row from the stream list at that moment, and simply
     * shown again on later taps.
     */
    private var seatDialog: Dialog? = null
    private var newItem: NewItem? = null
    private var liveDetail: LiveDetailEntity? = null
    /**
     * Seeded from like_count on each detail bind and raised by one locally after a successful like
     * request.
     */
    private var likeCount: Int = 0
    /**
     * Set after the first successful like; later taps only play the animation. bindAnchorInfo
     * reads it to keep the liked icon across reloads.
     */
    private var zaned = false
    /**
     * These titles are filled from navigation_bars entries by type and passed to the description
     * dialog and to the goods and chat screens; an entry missing on reload leaves the earlier
     * value.
     */
    private var summaryTitle: String? = null
    private var summaryContent: String? = null
    private var goodsTitle: String? = null
    private var chatTitle: String? = null
    private var currentSeat: Seat? = null
    /**
     * Points at the top or center countdown picked by trailer style; it stays null when there is
     * no trailer. onResume checks its visibility before resuming playback.
     */
    private var countdownView: CountdownView? = null
    /**
     * Holds the last non-2 state shown in the status panel; the status button's handler branches
     * on it.
     */
    private var streamState: Int = 2
    private var serviceIntent: Intent? = null
    /**
     * Reset on every successful detail load, so the durations sent in onDestroy count from the
     * most recent load.
     */
    private var enterTime: Long = 0L
    /**
     * Read in openComment; when false, a toast is shown instead of the reply screen.
     */
    private var commentEnabled = true
    /**
     * When true, onPause pauses the player. It is cleared before this activity launches its own
     * overlay screens so the video keeps running beneath them, and set back on the next onResume.
     */
    private var skipPause = true

    override fun getLayoutId(): Int = R.layout.live_shopping_vertical_activity

    override fun afterViewInit() {
        // When playback ends, the chosen countdown view, if any, is shown again.
        videoView.setOnCompletionListener(IMediaPlayer.OnCompletionListener { countdownView?.visibility = View.VISIBLE })

        // The chat service starts before the detail request so websocket events can arrive early;
        // onDestroy stops it.
        startChatService()
        loadingView.startLoading()
        loadDetail()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The caller must pass a NewItem under "newItem"; this cast throws if the extra is absent.
        newItem = intent?.getSerializableExtra("newItem") as NewItem
        // An empty contentid closes the screen, since the requests and the websocket filter here
        // all key on it.
        if (TextUtils.isEmpty(newItem!!.contentid)) {
            finishActi(this, 1)
        }

        EventBusHelper.setup(this, 0, false)
        // Handlers are registered by method name, which is why both carry @Keep.
        EventBus.getDefault().register(this, "onMessage", LiveWebSocketEvent::class.java)
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }

    override fun initView() {
        closeView.setOnClickListener(this)
        moreSeatsLayout.setOnClickListener(this)
        commentView.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        commentBtn.setOnClickListener(this)
        desBtn.setOnClickListener(this)
        shoppingBtn.setOnClickListener(this)
        zanBtn.setOnClickListener(this)
        // streamStateBtn is wired later, in updateStreamState, once the status panel is first
        // shown.
        trailerView.setOnClickListener(this)

        //文字背景
        viewersView.background = ShapeUtils.createRectangleGradientDrawable(
            resources.getDimension(com.zt.player.R.dimen.DIMEN_13DP),
            ContextCompat.getColor(this, R.color.color_33000000))

        //通知背景
        val background = RoundedBackground(
            resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_10DP),
            ContextCompat.getColor(this, R.color.color_33000000), 0,
            0, ContextCompat.getColor(this, R.color.color_232323),
            resources.getDimensionPixelSize(
                R.dimen.DIMEN_4DP
            ), booleanArrayOf(true, true, true, true)
        )

        // The rounded background built above is used only by the center countdown panel.
        centerCountdownView.background = background

        loadingView.setFailedClickListener {
            loadingView.startLoading()
            loadDetail()
        }

        // A null task_id counts as 0, so no helper is created.
        if ((newItem?.task_id ?: 0) > 0) {
            taskHelper = LearnHelper()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            closeView -> finishActi(this@LiveShoppingVerticalActivity, 1)
            moreSeatsLayout -> {
                // Picking a seat in the dialog calls playSeat with that entity.
                if (null == seatDialog) {
                    seatDialog =
                        LiveDialogHelper.showMoreSeatsDialog(this, liveDetail?.stream) { _, entity -> playSeat(entity) }
                } else {
                    seatDialog?.show()
                }
            }
            commentView -> openComment()
            shareBtn -> shareLive()
            commentBtn -> {
                // skipPause is cleared so onPause leaves the video playing while the chat screen
                // is on top.
                skipPause = false
                val intent = Intent(this, LiveCommentDialogActivity::class.java)
                intent.putExtra("newItem", newItem)
                intent.putExtra("title", chatTitle)
                startActivity(intent)
                AnimationUtil.setActivityAnimation(activity, 7)
            }
            desBtn -> LiveDialogHelper.showDescDialog(this, summaryTitle, summaryContent)
            shoppingBtn -> {
                skipPause = false
                val intent = Intent(this, LiveGoodsDialogActivity::class.java)
                intent.putExtra("newItem", newItem)
                intent.putExtra("title", goodsTitle)
                startActivity(intent)
                AnimationUtil.setActivityAnimation(activity, 7)
            }
            zanBtn -> sendLike()
            trailerView -> {
                noticeLayout.visibility = View.GONE
                videoView.startPlaybackFromThumb()
            }
            // Branches on the last state shown: 2 only hides the panel, 3 hides it and reloads the
            // detail, and any other value (1 or 5 from updateStreamState) closes the activity.
            streamStateBtn -> {
                when (streamState) {
                    2 -> streamStateLayout.visibility = View.GONE
                    3 -> {
                        streamStateLayout.visibility = View.GONE
                        loadingView.startLoading()
                        loadDetail()
                    }
                    else -> finish()
                }
            }
        }
    }

    /**
     * Intercepts every touch before the child views, so the swipe works over the player. The event
     * is always passed on to super, so children still receive it. The swipe is tracked only while
     * the status is 2 or 3 and the status panel is hidden.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isLiveActive() && isStreamStateHidden()) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.x
                    LogUtils.log("dispatchTouchEvent", "ACTION_DOWN:downX = $downX")
                    taskHelper?.startTouch()
                }
                MotionEvent.ACTION_MOVE -> {
                    val moveX = ev.x - downX
                    LogUtils.log("dispatchTouchEvent", "ACTION_MOVE:::::::distanceX = $moveX")
                    // The info overlay follows the finger during the drag.
                    infoLayout.translationX = moveX
                }
                MotionEvent.ACTION_UP -> {
                    val distance = ev.x - downX //x方向上的距离
                    LogUtils.log("dispatchTouchEvent", "ACTION_UP:::::::::::::::distanceX = $distance")
                    val scrollWidth = ScreenUtils.getScreenWidth(this)
                    // Example: on a 1080 px screen the threshold is 360. Releasing after +400 px
                    // moves the overlay to +1080, off the right edge. Releasing after -200 px
                    // snaps it back to 0.
                    val threshold = scrollWidth / 3
                    if (Math.abs(distance) > threshold) {
                        infoLayout.translationX =
                            if (distance > 0) scrollWidth.toFloat() else -scrollWidth.toFloat()
                    } else {
                        infoLayout.translationX = 0f
                    }
                }
            }
            return super.dispatchTouchEvent(ev)
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Requires comments to be enabled and a logged-in user; otherwise it shows a toast or opens
     * the login screen. The reply screen is started for result with request code 500.
     */
    private fun openComment() {
        if (!commentEnabled) {
            ToastUtils.show(this, R.string.notcomment)
            return
        }

        if (!AccountUtils.isLogin(this)) {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN)
        } else {
            skipPause = false
            val liveid = newItem?.contentid + ""
            val intent = Intent(this@LiveShoppingVerticalActivity, LiveReplyCommentActivity::class.java)
            intent.putExtra("liveid", liveid)
            intent.putExtra("shareSiteId", newItem?.siteid)
            startActivityForResult(intent, 500)
            AnimationUtil.setActivityAnimation(this@LiveShoppingVerticalActivity, 7)
        }
    }

    /**
     * Called on first load, on failed-view retry, at countdown end, on status-panel retry and on
     * websocket refresh notices. A null body shows the empty view; a failed request shows the
     * failed view.
     */
    private fun loadDetail() {
        CTMediaCloudRequest.getInstance().requestLiveShoppingDetail(newItem?.contentid, newItem?.siteid, AccountUtils.getMemberId(this), LiveDetailEntity::class.java, object : CmsBackgroundSubscriber<LiveDetailEntity?>(this) {
            override fun onSuccess(t: LiveDetailEntity?) {
                // The reward call and the timer reset run on every successful load, including
                // reloads.
                enterTime = System.currentTimeMillis()
                ActivityUtils.getIntegarl(this@LiveShoppingVerticalActivity.activity, "SYS_READ")
                loadingView.stopLoading()
                if (null == t) {
                    loadingView.showEmptyView()
                    return
                }
                // Must be stored before the calls below, which all read liveDetail and its status.
                liveDetail = t

                updatePlayback()
                updateBarrageState()
                bindAnchorInfo()
                updateMoreSeatsVisibility()
                bindNavigationTabs()
            }

            override fun onFailure(error: String?) {
                loadingView.showFailedView()
            }
        })
    }

    /**
     * A failed request is ignored and zaned stays false, so the next tap tries again.
     */
    private fun sendLike() {
        if (zaned) {
            //点赞动画
            zanBtn.addLikeAnimation()
            return
        }
        CTMediaCloudRequest.getInstance().zanLive(newItem?.contentid, newItem?.siteid, AccountUtils.getMemberId(this), "up", String::class.java, object : CmsBackgroundSubscriber<String?>(this) {
            override fun onSuccess(t: String?) {
                ActivityUtils.getIntegarl(this@LiveShoppingVerticalActivity.activity, "SYS_LIKE")
                zaned = true
                if (zaned) {
                    // The count is raised locally instead of being fetched again.
                    likeCount++
                    zanIconView.setImageResource(R.drawable.live_shopping_vertical_zaned_btn_icon)
                }
                zanNumView.setBadgeText(formatCount(likeCount))
            }

            override fun onFailure(error: String?) {}
        })
    }

    /**
     * The viewer label is hidden when pv_count is 0 or missing. likeCount is overwritten from the
     * server value, so a reload replaces any local increment.
     */
    private fun bindAnchorInfo() {
        anchor_nickname.text = liveDetail?.admin_name
        imageLoader.displayImage(liveDetail?.admin_avatar, anchor_avatar, ImageOptionsUtils.getOptions(R.drawable.person))
        val pvCount = liveDetail?.pv_count ?: 0
        viewersView.text = "${resources.getString(R.string.watch_person_num)}${formatCount(pvCount)}"
        viewersView.visibility = if (pvCount > 0) View.VISIBLE else View.GONE
        liveTitleView.text = liveDetail?.title
        likeCount = liveDetail?.like_count ?: 0
        zanNumView.setBadgeText(formatCount(likeCount))
        if (zaned)
            zanIconView.setImageResource(R.drawable.live_shopping_vertical_zaned_btn_icon)
        val chatCount = liveDetail?.chat_count ?: 0
        commentNumView.setBadgeText(formatCount(chatCount))
    }

    private fun updateMoreSeatsVisibility() {
        // Elvis binds before the comparison, so a null stream list counts as 0. The row shows only
        // while the status is 2 or 3 and there are two or more streams.
        moreSeatsLayout.visibility = if (isLiveActive() && liveDetail?.stream?.size ?: 0 > 1) View.VISIBLE else View.GONE
    }

    private fun startChatService() {
        serviceIntent = Intent(this, LiveWebSocketService::class.java)
        serviceIntent?.let {
            it.putExtra("liveId", newItem?.contentid)
            it.putExtra("siteId", newItem?.siteid)
            startService(it)
        }
    }

    /**
     * All three buttons are hidden first, so a reload without an entry hides its button. Unknown
     * types are skipped, and for a repeated type the last entry wins.
     */
    private fun bindNavigationTabs() {
        desBtn.visibility = View.GONE
        shoppingBtn.visibility = View.GONE
        commentNumView.visibility = View.GONE

        val navigationBars = liveDetail?.navigation_bars
        if (null == navigationBars || navigationBars.isEmpty()) return

        for (item in navigationBars) {
            when (item.type) {
                "summary" -> {
                    summaryContent = item.content
                    summaryTitle = item.title
                    desBtn.visibility = View.VISIBLE
                }
                "goods" -> {
                    goodsTitle = item.title
                    shoppingBtn.visibility = View.VISIBLE
                }
                "chatroom" -> {
                    chatTitle = item.title
                    commentNumView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Status 5 goes straight to the status panel. Otherwise start_time is taken as seconds and
     * scaled to ms. Example: start_time 1000 gives 1,000,000 ms; with now at 940,000 ms, warnTime
     * is 60,000, a 60 s countdown. A missing start_time gives a negative warnTime and the seat
     * branch.
     */
    private fun updatePlayback() {
        if (liveDetail?.status == 5) {
            updateStreamState(5)
            return
        }

        val startTime = (liveDetail?.start_time ?: 0L) * 1000
        val warnTime = startTime - System.currentTimeMillis()

        // 未开始
        if (warnTime > 0) {
            // 没有预告视频，直接展示预告封面
            if (null == liveDetail?.trailer_info) {
                videoView.playVideo(null, liveDetail?.thumb)
                return
            }

            // Style 2 uses the top countdown and style 1 the center one. Any other style leaves
            // countdownView unchanged, but the trailer still plays.
            if (liveDetail?.trailer_info?.style == 2) {
                // 顶部预告
                noticeTopView.visibility = View.VISIBLE
                countdownView = topCountdownView
                noticeTopTextView.text = liveDetail?.trailer_info?.title
            } else if (liveDetail?.trailer_info?.style == 1) {
                // 中部预告
                noticeLayout.visibility = View.VISIBLE
                countdownView = centerCountdownView
                noticeCenterTextView.text = liveDetail?.trailer_info?.title
            }

            countdownView?.start(warnTime)
            // At countdown end the detail is reloaded; warnTime is then no longer positive, so the
            // seat branch runs.
            countdownView?.setOnCountdownEndListener { loadDetail() }

            videoView.playVideo(liveDetail?.trailer_info?.url, liveDetail?.trailer_info?.image_url)
        } else {
            // Keeps the seat whose m3u8_url matches the current one across reloads, else falls
            // back to the first stream. A null or empty list yields null, and playSeat then shows
            // the thumbnail.
            currentSeat = liveDetail?.stream?.firstOrNull { it.m3u8_url == currentSeat?.m3u8_url }
                ?: liveDetail?.stream?.firstOrNull()
            playSeat(currentSeat)
        }
    }

    /**
     * The current player is torn down before anything else. A seat whose status blocks playback
     * leaves only the status panel showing.
     */
    private fun playSeat(seat: Seat?) {
        currentSeat = seat
        videoView.onDestroy()
        if (seat == null) {
            videoView.playVideo(null, liveDetail?.thumb)
            return
        }

        if (!updateStreamState(seat.status)) {
            return
        }
        videoView.playVideo(seat.m3u8_url, seat.thumb)
        videoView.startPlaybackFromThumb()
    }

    /**
     * Returns true when the seat may play. State 2 changes nothing and returns true. States 1, 3
     * and 5 fill the panel and return false. Any other state hides the panel and returns true.
     * streamState is updated only for non-2 values.
     */
    private fun updateStreamState(state: Int): Boolean {
        if (state != 2) {
            streamStateLayout.visibility = View.VISIBLE
            // The listener is attached here because initView does not register this button.
            streamStateBtn.setOnClickListener(this)

            streamState = state
            when (streamState) {
                1 -> {
                    streamStateIV.setImageResource(R.drawable.live_shopping_stream_state_empty)
                    streamStateTV.text = getString(R.string.live_start_soon)
                    networkTV.text = getString(R.string.stay_tuned)
                    streamStateBtn.text = getString(R.string.go_back)
                    return false
                }
                3 -> {
                    streamStateIV.setImageResource(R.drawable.live_shopping_stream_state_disconnected)
                    streamStateTV.text = getString(R.string.live_disconnected)
                    networkTV.text = getString(R.string.live_check_network)
                    streamStateBtn.text = getString(R.string.refresh_retry)
                    return false
                }
                // 社区公约
                5 -> {
                    streamStateIV.setImageResource(R.drawable.live_shopping_stream_state_ban)
                    streamStateTV.text = getString(R.string.live_non_compliance)
                    networkTV.text = getString(R.string.please_watch_other_content)
                    streamStateBtn.text = getString(R.string.go_back)
                    return false
                }
                else -> {
                    streamStateLayout.visibility = View.GONE
                    return true
                }
            }
        }
        return true
    }

    /**
     * The server is told of the share first. The dialog gets null from buildShareEntity when the
     * detail has not loaded.
     */
    private fun shareLive() {
        CTMediaCloudRequest.getInstance().shareLive(newItem?.contentid)
        ShareDialogHelper.showShareDialog(this, buildShareEntity())
    }

    private fun buildShareEntity(): NewsDetailEntity? {
        if (null == liveDetail) return null
        val entity = NewsDetailEntity()
        entity.appId = 1060
        entity.title = liveDetail?.title
        entity.contentid = newItem?.contentid
        entity.share_url = liveDetail?.share_info?.share_url
        entity.summary = liveDetail?.share_info?.desc
        entity.share_image = liveDetail?.share_info?.logo_url
        return entity
    }

    /**
     * Only LIVE_PAUSE acts; LIVE_PLAY is received but ignored.
     */
    @Keep
    fun onLiveStateChange(event: EBLiveShoppingStateEntity) {
        when (event.liveStatus) {
            EBLiveShoppingStateEntity.LIVE_PLAY -> {}
            EBLiveShoppingStateEntity.LIVE_PAUSE -> videoView.pause()
        }
    }

    /**
     * Events for another live or site are dropped; the site falls back to "10138" when the item
     * has none. The message must be JSON with a "notice" key, or JSONObject/getString throws out
     * of this method. A refresh notice reloads the detail; anything else is parsed as a barrage
     * entry and added on the UI thread, because barrageView is a view.
     */
    @Keep
    @Throws(Exception::class)
    fun onMessage(event: LiveWebSocketEvent) {
        LogUtils.log("LiveWebSocket", "message:" + event.message)
        var shareSiteId = "10138"
        if (newItem?.siteid != null)
            shareSiteId = newItem!!.siteid
        if (event.liveId == newItem?.contentid && TextUtils.equals(event.shareSiteId, shareSiteId)) {
            val `object` = JSONObject(event.message)
            val notice = `object`.getString("notice")
            if (TextUtils.equals(notice, LiveWebSocketService.getLiveStreamRefresh())) {
                loadDetail()
            } else {
                val entity = FastJsonTools.createJsonBean(event.message, BarrageEntity::class.java)
                runOnUiThread { barrageView.addBarrage(entity) }
            }
        }
    }

    /**
     * The reported duration is now minus enterTime. Learning is stopped only when both the helper
     * and the item exist.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoView.release(true)
        if (null != serviceIntent) {
            stopService(serviceIntent)
        }
        EventBus.getDefault().unregister(this)

        newItem?.let {
            EventTracker.getInstance().track(this, it.appid, java.lang.String.valueOf(it.contentid), it.title, (System.currentTimeMillis() - enterTime), it.siteid, it.pageSource, "", "0")
            CTMediaCloudRequest.getInstance().postLiveLog(it.contentid, it.siteid, System.currentTimeMillis() - enterTime, String::class.java)
        }

        taskHelper?.let {
            newItem?.let { item ->
                taskHelper?.stopLearn(this, item)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses only when no overlay screen of this activity caused the pause.
        if (videoView.isPlaying && skipPause) {
            videoView.pause()
        }
        taskHelper?.pauseLearn()
    }

    /**
     * While a countdown is visible, playback is not restarted. Otherwise a stopped player resumes
     * only when the current seat's status is 2.
     */
    override fun onResume() {
        super.onResume()
        if (!skipPause) {
            skipPause = true
        }
        if (countdownView?.visibility == View.VISIBLE) return
        if (!videoView.isPlaying) {
            if (currentSeat?.status == 2) videoView.startPlaybackFromThumb()
        }
        taskHelper?.resumeLearn()
    }

    /**
     * Example: 999 gives "999". 1234 gives 1234/100 = 12, then 12/10.0 = 1.2, so "1.2k". 12345
     * gives 12345/1000 = 12, so "1.2w". Integer division truncates, so 1299 also gives "1.2k".
     */
    private fun formatCount(count: Int): String {
        val df = DecimalFormat("#.#")
        return when {
            count <= 999 -> count.toString()
            count <= 9999 -> "${df.format((count / 100 / 10.0))}k"
            else -> "${df.format((count / 1000 / 10.0))}w"
        }
    }

    private fun isStreamStateHidden(): Boolean = streamStateLayout.visibility == View.GONE

    /**
     * Statuses 2 and 3 gate the swipe, the seats row and the barrage.
     */
    private fun isLiveActive(): Boolean = liveDetail?.status == 2 || liveDetail?.status == 3

    private fun updateBarrageState() {
        // This only turns the barrage on; a reload with bullet_status off leaves the current
        // visibility as it is.
        if (liveDetail?.bullet_status == 1 && isLiveActive()) barrageView.visibility = View.VISIBLE
    }
}
