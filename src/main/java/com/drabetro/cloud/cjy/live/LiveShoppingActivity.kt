/*
 * Shows a live-shopping room: a video player whose header can shrink and slide away, a host header
 * with counters, and a pager of tabs built from the navigation bars the server sends. Setup runs
 * initData, initView and afterViewInit in turn. afterViewInit fetches the room detail, and each
 * successful fetch stores it in liveDetail and refreshes the player, barrage controls, seats,
 * title, header and tabs from it. A websocket service started here posts events through EventBus,
 * which either trigger a new fetch or add a barrage line to the player. Clicks on the pack-up
 * views and app-bar scrolling both drive the header collapse, with expanded, lastOffset and the
 * video scale deciding the direction.
 */
package com.drabetro.cloud.cjy.live

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cj.yun.chibi.R
import com.drabetro.cloud.activities.LinkActivity
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketEvent
import com.drabetro.cloud.cjy.live.chat.LiveWebSocketService
import com.drabetro.cloud.cjy.live.entity.BarrageEntity
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.cjy.live.entity.LiveDetailEntity
import com.drabetro.cloud.cjy.live.entity.LiveShoppingTab
import com.drabetro.cloud.cjy.live.entity.Seat
import com.drabetro.cloud.cjy.live.fragment.LiveLinkFragment
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingChatFragment
import com.drabetro.cloud.cjy.live.fragment.LiveShoppingGoodsFragment
import com.drabetro.cloud.cjy.task.learn.LearnHelper
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsDetailEntity
import com.drabetro.cloud.listener.LoginType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.cmstopcloud.librarys.utils.FastJsonTools
import com.cmstopcloud.librarys.utils.StringUtils
import com.cmstopcloud.librarys.utils.ToastUtils
import com.google.android.material.appbar.AppBarLayout
import com.zt.player.BaseIjkVideoView

import app.adapter.BaseFragmentPagerAdapter
import app.misc.ShareDialogHelper
import app.upload.EventTracker

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.live_shopping_activity.*

import java.text.DecimalFormat
import java.util.ArrayList

import org.json.JSONObject

/**
 * Listens to the app bar's scroll offset to collapse or expand the video header, and to the
 * player's full-screen transitions to hide the bottom bar.
 */
class LiveShoppingActivity : BaseActivity(), AppBarLayout.OnOffsetChangedListener,
    BaseIjkVideoView.FullScreenListener {

    private var serviceIntent: Intent? = null
    /**
     * True while the reply-comment screen opened by openComment is in front, so onPause leaves the
     * video playing; onResume sets it back to false.
     */
    private var replying = false
    private var newItem: NewItem? = null
    private var liveDetail: LiveDetailEntity? = null
    private var screenWidth = 0
    /**
     * Pixels the video layout's top margin moves on collapse; updateSeats lowers it to
     * collapseDistance when no seat strip is shown.
     */
    private var expandDistance = 0
    private var collapseDistance = 0
    /**
     * Whether the header is in its full-size state. onClick flips it only after toggleHeader has
     * started its animators, so their frame callbacks see the new value.
     */
    private var expanded = true
    private lateinit var tabAdapter: TabAdapter
    private var liked = false
    private var likeCount = 0
    private var currentSeat: Seat? = null
    private var commentEnabled = true
    private var barrageOn = true
    /**
     * Absolute app-bar offset from the previous onOffsetChanged call, used to tell scroll
     * direction and whether the bar has just left 0 or its full range.
     */
    private var lastOffset = 0
    /**
     * Final video scale when collapsed; onOffsetChanged compares the current scale against it with
     * a 0.01 tolerance before expanding again.
     */
    private var scaleFactor: Float? = 1f
    /**
     * Set on every successful detail load, so the duration reported in onDestroy counts from the
     * latest load.
     */
    private var startTime: Long = 0
    private var taskHelper: LearnHelper? = null

    override fun getLayoutId(): Int = R.layout.live_shopping_activity

    override fun initData(savedInstanceState: Bundle?) {
        // The cast is to a non-null type, so a missing or differently typed extra throws here
        // rather than leaving newItem null.
        newItem = intent?.getSerializableExtra("newItem") as NewItem
        if (StringUtils.isEmpty(newItem!!.contentid)) {
            finishActi(this, 1)
        }
        screenWidth = ScreenUtils.getScreenWidth(this)
        // The header height is the 16:9 video height from the screen width: for a 1080px screen
        // that is 1080 * 9 / 16 = 607 in integer math. 31dp is subtracted from it for the full
        // slide distance and 105dp for the shorter collapse distance.
        expandDistance = screenWidth * 9 / 16 - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_31DP)
        collapseDistance = screenWidth * 9 / 16 - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_105DP)
        // Worked example: if 105dp came to 315px on that screen, collapseDistance is 292 and
        // scaleFactor is (1 - 292 / 607) * 0.87 ≈ 0.45, the same value scaleVideo reaches at the
        // end of a collapse.
        scaleFactor = (1 - collapseDistance.toFloat() / (screenWidth * 9 / 16)) * 0.87f
        // Subscriber methods are looked up by name here, which is why onMessage and
        // onLiveStateChange carry @Keep; onDestroy unregisters them.
        EventBus.getDefault().register(this, "onMessage", LiveWebSocketEvent::class.java)
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }

    override fun initView() {
        topPackUpView.setOnClickListener(this)
        packUpView.setOnClickListener(this)
        disclaimerView.setOnClickListener(this)
        commentView.setOnClickListener(this)
        barrageControlBtn.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        zanNumView.setOnClickListener(this)

        // initialize widgets
        val radius = resources.getDimension(com.zt.player.R.dimen.DIMEN_16DP)
        commentView.background = ShapeUtils.createRectangleGradientDrawable(radius,
            ContextCompat.getColor(this, R.color.color_F2F4F6))
        // Choosing a seat in the seat strip restarts the player on that seat's stream.
        liveSeatsView.setCallBack { _, seat -> playSeat(seat) }
        // Retry after a failed load shows the spinner again and fetches the whole detail again.
        loadingView.setFailedClickListener {
            loadingView.showLoading()
            loadDetail()
        }

        // adapter
        tabAdapter = TabAdapter(supportFragmentManager, ArrayList())
        viewpager.adapter = tabAdapter
        indicatorView.setViewPager(viewpager)
        indicatorView.setSelectTextColor(ActivityUtils.getThemeColor(this))
        videoView.setFullScreenListener(this)

        // A barrage toggle from inside the player updates barrageOn, so the bottom button's icon
        // stays in step.
        videoView.setChangeBarrageListener { isOn ->
            barrageOn = isOn
            setBarrageVisible(isOn)
        }

        // A dropped stream is handled by fetching the detail again, which reruns playVideo and
        // picks the same seat again if its URL is still listed.
        videoView.setDisconnectedListener {
            loadingView.showLoading()
            loadDetail()
        }

        setBarrageVisible(barrageOn)

        // A learning helper is created only for items with a positive task id; every later
        // taskHelper call is skipped while it is null.
        if (newItem != null && newItem!!.task_id > 0) {
            taskHelper = LearnHelper()
        }
    }

    override fun afterViewInit() {
        appBarLayout.addOnOffsetChangedListener(this)
        loadingView.showLoading()
        loadDetail()
        // The websocket service is started once here and stopped in onDestroy with the same
        // intent.
        startLiveService()
    }

    private fun loadDetail() {
        CTMediaCloudRequest.getInstance().requestLiveShoppingDetail(newItem?.contentid, newItem?.siteid, AccountUtils.getMemberId(this),
            LiveDetailEntity::class.java, object : CmsBackgroundSubscriber<LiveDetailEntity?>(this) {
                override fun onSuccess(liveDetailEntity: LiveDetailEntity?) {
                    // The timestamp and the read-points call come before the null check, so an
                    // empty response still resets the viewing timer.
                    startTime = System.currentTimeMillis()
                    ActivityUtils.getIntegarl(activity, "SYS_READ")
                    if (liveDetailEntity == null) {
                        loadingView.showEmpty()
                        return
                    }
                    loadingView.hideLoading()
                    liveDetail = liveDetailEntity
                    // Order matters: playVideo may set currentSeat, and updateSeats may shrink
                    // expandDistance before the next header toggle uses it.
                    playVideo()
                    updateBarrageControls()
                    updateSeats()
                    updateTitle()
                    updateHeader()
                    updateTabs()
                }

                override fun onFailure(error: String?) {
                    loadingView.showFailed()
                }
            })
    }

    private fun updateTitle() {
        live_tiny_title.text = liveDetail!!.title
        updateStatusBadge(liveDetail!!.status)
    }

    /**
     * Status 1 gets a white badge with a red border and red text, status 3 a grey filled badge,
     * and every other status a red filled badge. The same drawable instance is set on both the
     * main badge and the small title badge.
     */
    private fun updateStatusBadge(status: Int) {
        var shape: GradientDrawable?
        val textColor: Int
        val text: String
        if (status == 1) {
            shape = ShapeUtils.createRectangleGradientDrawableWithBorder(resources.getDimension(com.zt.player.R.dimen.DIMEN_1DP),
                ContextCompat.getColor(this, R.color.color_DF1819), Color.WHITE, resources
                    .getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_1DP))
            text = resources.getString(R.string.notice)
            textColor = ContextCompat.getColor(this, R.color.color_DF1819)
        } else if (status == 3) {
            shape = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_1DP),
                ContextCompat.getColor(this, R.color.color_C0C4CC))
            text = resources.getString(R.string.play_back_video)
            textColor = Color.WHITE
        } else {
            shape = ShapeUtils.createRectangleGradientDrawable(resources.getDimension(com.zt.player.R.dimen.DIMEN_1DP),
                ContextCompat.getColor(this, R.color.color_DF1819))
            text = resources.getString(R.string.live_in)
            textColor = Color.WHITE
        }
        statusView.background = shape
        statusView.setTextColor(textColor)
        statusView.text = text
        tiny_live_tag.background = shape
        tiny_live_tag.setTextColor(textColor)
        tiny_live_tag.text = text
    }

    private fun updateHeader() {
        imageLoader.displayImage(liveDetail!!.admin_avatar, avatarView,
            ImageOptionsUtils.getOptions(R.drawable.person))
        nameView.text = liveDetail!!.admin_name
        timeView.text = liveDetail!!.created_at
        // Read and share counts are hidden when zero or negative, while the like badge always
        // shows, even at 0.
        readNumView.visibility = if (liveDetail!!.pv_count > 0) View.VISIBLE else View.GONE
        readNumView.text = formatCount(liveDetail!!.pv_count)
        shareNumView.visibility = if (liveDetail!!.share_count > 0) View.VISIBLE else View.GONE
        val shareCount = formatCount(liveDetail!!.share_count)
        shareNumView.text = shareCount
        shareNumBottomView.setBadgeText(shareCount)
        summaryView.text = liveDetail!!.description
        likeCount = liveDetail!!.like_count
        zanNumView.setBadgeText(formatCount(likeCount))
        zanPersonView.visibility = if (TextUtils.isEmpty(liveDetail!!.like_desc)) View.GONE else View.VISIBLE
        zanPersonView.text = liveDetail!!.like_desc
    }

    private fun updateTabs() {
        val tabs = liveDetail!!.navigation_bars
        // A missing or empty navigation list leaves the current tabs in place, so a refresh that
        // returns no bars does not clear the pager.
        if (tabs == null || tabs.isEmpty()) {
            return
        }
        tabAdapter.setTabs(tabs)
        indicatorView.notifyDataSetChanged()
    }

    private fun updateSeats() {
        // When status is not 2 or 3, or there is at most one stream, the seat strip is not filled
        // and the header slide distance is set equal to the collapse distance.
        if (!isLiveOngoing || (liveDetail?.stream?.size ?: 0) <= 1) {
            expandDistance = collapseDistance
            return
        }
        liveSeatsView.setSeats(liveDetail?.stream, false)
    }

    private val isLiveOngoing: Boolean
        get() = liveDetail!!.status == 2 || liveDetail!!.status == 3

    private fun playVideo() {
        // Status 5 shows only the title and starts no playback.
        if (liveDetail!!.status == 5) {
            videoView.setVideoTitle(liveDetail!!.title)
            return
        }
        val startTimeValue = liveDetail!!.start_time
        val trailerInfo = liveDetail!!.trailer_info
        val trailerUrl = trailerInfo?.url
        // start_time is in seconds while currentTimeMillis is in milliseconds. For example,
        // start_time 1000 and a clock of 995000 ms give a delay of 5000 ms, so the trailer or
        // thumbnail path is taken.
        val delay = startTimeValue * 1000 - System.currentTimeMillis()
        if (delay <= 0) {
            // Keeps the seat that was already playing if its m3u8 URL is still in the refreshed
            // stream list, otherwise falls back to the first stream. A null or empty list leaves
            // currentSeat null, and playSeat then shows the thumbnail.
            currentSeat = liveDetail?.stream?.firstOrNull { it.m3u8_url == currentSeat?.m3u8_url }
                ?: liveDetail?.stream?.firstOrNull()
            playSeat(currentSeat)
            return
        }
        if (trailerInfo == null) {
            videoView.playWithThumb(liveDetail!!.title, liveDetail!!.thumb)
            return
        }
        // Plays the trailer with a countdown of delay milliseconds. When the player invokes the
        // trailing lambda, the detail is fetched again, so playVideo runs with a fresh delay.
        videoView.playVideo(trailerUrl, liveDetail!!.title, trailerInfo.image_url, liveDetail!!.status == 2,
            trailerInfo.style == 2, trailerInfo.title, delay, 0) {
            loadDetail()
        }
    }

    private fun playSeat(seat: Seat?) {
        currentSeat = seat
        // Tears down the current playback before either branch starts something new.
        videoView.onDestroy()
        if (seat == null) {
            videoView.playWithThumb(null, liveDetail?.thumb)
            return
        }
        videoView.playWithType(seat.m3u8_url, liveDetail?.title, seat.thumb, liveDetail?.status == 2
            , seat.status)
        videoView.startPlayback()
    }

    /**
     * Below 999 the number is shown as it is. Up to 9998 it is counted in thousands with one
     * decimal, e.g. 1500 -> 15 / 10.0 -> "1.5k". From 9999 up it is in units of ten thousand, e.g.
     * 12345 -> 12 / 10.0 -> "1.2w". Integer division drops the lower digits before formatting.
     */
    private fun formatCount(count: Int): String {
        val df = DecimalFormat("#.#")
        return when {
            count < 999 -> count.toString()
            count < 9999 -> df.format(count / 100 / 10.0) + "k"
            else -> df.format(count / 1000 / 10.0) + "w"
        }
    }

    private fun buildShareEntity(): NewsDetailEntity? {
        // Returns null until both the launch item and the detail are present, so sharing before
        // the first successful load passes null to the dialog.
        if (newItem == null || liveDetail == null) {
            return null
        }
        val share = NewsDetailEntity()
        share.setTitle(liveDetail?.title)
        share.appId = 1060
        share.setContentid(newItem?.contentid)
        share.setShare_url(liveDetail?.share_info?.share_url)
        share.setSummary(liveDetail?.share_info?.desc)
        share.setShare_image(liveDetail?.share_info?.logo_url)
        return share
    }

    private fun likeLive() {
        // After the first successful like, further taps only play the like animation and send no
        // request.
        if (liked) {
            zanBtn.addLike()
            return
        }
        CTMediaCloudRequest.getInstance().zanLive(newItem?.contentid, newItem?.siteid, AccountUtils.getMemberId(this), "up",
            String::class.java, object : CmsBackgroundSubscriber<String?>(this) {
                override fun onSuccess(data: String?) {
                    ActivityUtils.getIntegarl(activity, "SYS_LIKE")
                    liked = true
                    if (liked) {
                        likeCount++
                        zanIconView.setImageResource(R.drawable.live_shopping_zaned_icon)
                        zanNumView.setBadgeColor(ContextCompat.getColor(activity, R.color.color_DF1819))
                    }
                    // likeCount starts from the detail's like_count in updateHeader, so the badge
                    // shows the server count plus this user's like.
                    zanNumView.setBadgeText(formatCount(likeCount))
                    zanBtn.addLike()
                }

                override fun onFailure(error: String?) {}
            })
    }

    private fun shareContent() {
        // The share call is sent before the dialog opens, whether or not the user finishes
        // sharing.
        CTMediaCloudRequest.getInstance().shareLive(newItem?.contentid)
        ShareDialogHelper.showShareDialog(this, buildShareEntity())
    }

    private fun openComment() {
        if (!commentEnabled) {
            ToastUtils.show(this, R.string.notcomment)
            return
        }
        if (AccountUtils.isLogin(this)) {
            // Set before launching, so the onPause that follows keeps the video running behind the
            // reply screen.
            replying = true
            val intent = Intent(this, LiveReplyCommentActivity::class.java)
            intent.putExtra("liveid", newItem?.contentid)
            intent.putExtra("shareSiteId", newItem?.siteid)
            startActivityForResult(intent, 500)
        } else {
            ActivityUtils.startLoginActivity(this, LoginType.LOGIN)
        }
    }

    /**
     * Holds one fragment per recognised tab type; the page count comes from the fragment list,
     * while titles are read from the tab list at the same index.
     */
    inner class TabAdapter(fm: FragmentManager, tabs: List<LiveShoppingTab>) : BaseFragmentPagerAdapter(fm) {
        private var tabs: List<LiveShoppingTab>
        private val fragments = ArrayList<BaseFragment>()
        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].title
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        fun setTabs(tabs: List<LiveShoppingTab>) {
            this.tabs = tabs
            rebuildFragments()
            notifyDataSetChanged()
        }

        /**
         * "summary" and "liveroom" both use LiveLinkFragment, the first with inline HTML and the
         * second with a web URL; "goods" and "chatroom" receive the launch item. fragment and
         * bundle are declared outside the loop, so a tab of any other type keeps the previous
         * tab's instance, and the contains check stops it being added a second time.
         */
        private fun rebuildFragments() {
            fragments.clear()
            val length = tabs.size
            var fragment: BaseFragment? = null
            var bundle: Bundle? = null
            for (i in 0 until length) {
                val tab = tabs[i]
                when (tab.type) {
                    "summary" -> {
                        fragment = LiveLinkFragment()
                        bundle = Bundle()
                        bundle.putString("html", tab.content)
                    }

                    "goods" -> {
                        fragment = LiveShoppingGoodsFragment()
                        bundle = Bundle()
                        bundle.putSerializable("newItem", newItem)
                    }

                    "liveroom" -> {
                        fragment = LiveLinkFragment()
                        bundle = Bundle()
                        bundle.putString("url", tab.web_url)
                        (fragment as LiveLinkFragment).setChangeViewByLink { this.onLinkChanged() }
                    }

                    "chatroom" -> {
                        fragment = LiveShoppingChatFragment()
                        bundle = Bundle()
                        bundle.putSerializable("newItem", newItem)
                    }
                }
                if (fragment != null) {
                    fragment.arguments = bundle
                    if (!fragments.contains(fragment)) {
                        fragments.add(fragment)
                    }
                }
            }
        }

        /**
         * Registered as the live-room link fragment's link-change callback; its body is empty.
         */
        private fun onLinkChanged() {

        }

        /**
         * Runs after the property initialisers above it, so fragments already exists when
         * rebuildFragments fills it from the constructor's tab list.
         */
        init {
            this.tabs = tabs
            rebuildFragments()
        }
    }

    override fun onClick(v: View) {
        if (v === packUpView || v === topPackUpView) {
            // Passes the state before the flip: true collapses the header, false expands it.
            toggleHeader(expanded, expandDistance, collapseDistance)
            expanded = !expanded
        } else if (v === disclaimerView) {
            // Opens the disclaimer HTML only when the detail has loaded and its disclaimer text is
            // not empty; otherwise the tap does nothing.
            if (liveDetail != null && !TextUtils.isEmpty(liveDetail!!.disclaimer)) {
                val intent = Intent(this, LinkActivity::class.java)
                intent.putExtra("html", liveDetail!!.disclaimer)
                intent.putExtra("isShareVisi", false)
                intent.putExtra("title", getString(R.string.disclaimer))
                startActivity(intent)
            }
        } else if (v === commentView) {
            openComment()
        } else if (v === barrageControlBtn) {
            barrageOn = !barrageOn
            setBarrageVisible(barrageOn)
        } else if (v === shareBtn) {
            shareContent()
        } else if (v === zanNumView) {
            likeLive()
        }
    }

    /**
     * A negative top margin slides the layout under the video upward.
     */
    private fun setVideoTopMargin(margin: Int) {
        val params = liveVideoOtherLayout.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, margin, 0, 0)
        liveVideoOtherLayout.layoutParams = params
    }

    /**
     * With expand true, the layout margin animates from 0 to -expandedValue and the video scale
     * input from 0 to -collapsedValue over 300 ms; with false, both run back to 0. The pack-up
     * views swap visibility at once, so only the one that reverses the move is shown.
     */
    private fun toggleHeader(expand: Boolean, expandedValue: Int, collapsedValue: Int) {
        val animator = if (expand) ValueAnimator.ofInt(0, -expandedValue) else ValueAnimator.ofInt(-expandedValue, 0)
        animator.addUpdateListener { valueAnimator ->
            val v = valueAnimator.animatedValue
            setVideoTopMargin(v as Int)
        }
        animator.setDuration(300)
        animator.setTarget(liveVideoOtherLayout)
        animator.start()

        val animator1 = if (expand) ValueAnimator.ofInt(0, -collapsedValue) else ValueAnimator.ofInt(-collapsedValue, 0)
        animator1.addUpdateListener { valueAnimator ->
            val v = valueAnimator.animatedValue
            scaleVideo(v as Int)
        }

        animator1.setDuration(300)
        animator1.start()

        if (expand) {
            packUpView.visibility = View.GONE
            topPackUpView.visibility = View.VISIBLE
        } else {
            packUpView.visibility = View.VISIBLE
            topPackUpView.visibility = View.GONE
        }
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val scale = videoView.scaleY
        // Scrolling has just started from the top (last offset 0 and moving away) while the video
        // is full size, so the header collapses through a simulated pack-up click.
        if (Math.abs(verticalOffset) - lastOffset > 0 && lastOffset == 0) {
            if (scale == 1f) {
                packUpView.performClick()
            }
        } else if (Math.abs(verticalOffset) - lastOffset < 0) {
            if (appBarLayout != null && lastOffset == appBarLayout.totalScrollRange) {
                val factor = scaleFactor ?: 1f
                if (Math.abs(scale - factor) <= 0.01f) {
                    topPackUpView.performClick()
                }
            }
        }
        // Stored as an absolute value because AppBarLayout reports offsets as zero or negative.
        lastOffset = Math.abs(verticalOffset)
    }

    /**
     * Scales around a pivot 15dp in from the top and right edges. value runs from 0 to
     * -collapseDistance, so the scale goes from 1 to 1 - collapseDistance / videoHeight. While
     * expanded is false the result is multiplied by 0.87, which gives scaleFactor at the end of a
     * collapse. Both axes use the same scale.
     */
    private fun scaleVideo(value: Int) {
        val view = videoView
        view.pivotX = screenWidth.toFloat() - resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP)
        view.pivotY = resources.getDimensionPixelSize(com.zt.player.R.dimen.DIMEN_15DP).toFloat()
        view.scaleY = 1 + value.toFloat() / (screenWidth * 9 / 16)
        if (!expanded) {
            view.scaleY = view.scaleY * 0.87f
        }
        view.scaleX = view.scaleY
    }

    override fun beforeStartFullWindow() {
        // The bottom bar is hidden on entering full screen and shown again on leaving it; the
        // other two callbacks are empty.
        bottomLayout!!.visibility = View.GONE
    }

    override fun afterStartFullWindow() {
    }

    override fun beforeExitFullWindow() {
    }

    override fun afterExitFullWindow() {
        bottomLayout!!.visibility = View.VISIBLE
    }

    private fun startLiveService() {
        serviceIntent = Intent(this, LiveWebSocketService::class.java)
        serviceIntent?.putExtra("liveId", newItem?.contentid)
        serviceIntent?.putExtra("siteId", newItem?.siteid)
        startService(serviceIntent)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release(true)
        serviceIntent?.let { stopService(it) }
        EventBus.getDefault().unregister(this)
        if (liveDetail != null) {
            // The reported duration is in milliseconds since the latest successful load; a missing
            // appid falls back to 1060, the same value buildShareEntity sets.
            EventTracker.getInstance().trackReadDuration(this, newItem?.appid ?: 1060, newItem?.contentid.toString(), newItem?.title, System.currentTimeMillis() - startTime,
                newItem?.siteid, newItem?.pageSource, "", "0")
            CTMediaCloudRequest.getInstance().postLiveLog(newItem?.contentid, newItem?.siteid, System.currentTimeMillis() - startTime, String::class.java)
        }
        if (newItem != null) {
            if (taskHelper != null) {
                // Learning is stopped only when initView created a helper.
                taskHelper!!.stopLearn(this, newItem!!)
            }
        }
    }

    private fun setBarrageVisible(visible: Boolean) {
        videoView.setBarrageVisible(visible)
        barrageControlBtn.setImageResource(if (visible) R.drawable.live_shopping_barrage_icon else R.drawable.live_shopping_close_barrage_icon
        )
    }

    private fun updateBarrageControls() {
        val status = if (liveDetail == null) 1 else liveDetail!!.status
        // The barrage button and the player's barrage are enabled only when bullet_status is 1 and
        // status is 2 or 3.
        val frontVisible = liveDetail!!.bullet_status == 1 && (status == 2 || status == 3)
        barrageControlBtn.visibility = if (frontVisible) View.VISIBLE else View.GONE
        videoView.setBarrageEnabled(frontVisible)
    }

    override fun onPause() {
        super.onPause()
        // While the reply screen is opening, pausing is skipped, so video and learning keep
        // running.
        if (replying) {
            return
        }
        videoView.pause()
        if (taskHelper != null) {
            taskHelper!!.pauseLearn()
        }
    }

    override fun onResume() {
        super.onResume()
        if (replying) {
            replying = false
        }
        // Playback and learning resume on every return, including the first resume before any
        // detail has loaded.
        videoView.startPlayback()
        if (taskHelper != null) {
            taskHelper!!.resumeLearn()
        }
    }

    @Keep
    fun onMessage(event: LiveWebSocketEvent) {
        LogUtils.log("LiveWebSocket", "message:" + event.message)
        var siteId = newItem?.siteid
        // If the item has no site id, events are matched against this fixed fallback id.
        if (siteId == null) {
            siteId = "10138"
        }
        // Events for a different live id or site id are dropped, because EventBus delivers every
        // posted event of this type to this subscriber.
        if (event.liveId != newItem?.contentid || event.shareSiteId != siteId) {
            // not this live room
            return
        }
        val jsonObject = JSONObject(event.message)
        val liveStreamRefresh = LiveWebSocketService.getLiveStreamRefresh()
        // A notice equal to the service's stream-refresh value means the streams changed, so the
        // whole detail is fetched again; any other message is parsed as a barrage entry.
        if (jsonObject.getString("notice") == liveStreamRefresh) {
            // live seat refresh
            loadDetail()
        } else {
            // receive comment message
            val barrageEntity = FastJsonTools.createJsonBean(event.message, BarrageEntity::class.java)
            // runOnUiThread keeps the player's view update on the main thread, whatever thread
            // delivered the event.
            runOnUiThread { videoView.addBarrage(barrageEntity) }
        }
    }

    @Keep
    fun onLiveStateChange(event: EBLiveShoppingStateEntity) {
        // Only the pause state acts; play and any other state leave the player as it is.
        when (event.liveStatus) {
            EBLiveShoppingStateEntity.LIVE_PLAY -> {
            }

            EBLiveShoppingStateEntity.LIVE_PAUSE -> videoView.pause()
            else -> {
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed and handed to the player; super is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoView.onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each touch-down reports user activity to the learning helper before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (taskHelper != null) {
                taskHelper!!.startTouch()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
