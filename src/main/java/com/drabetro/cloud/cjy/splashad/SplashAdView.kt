/*
 * Splash view that shows one randomly chosen ad, counts down its display time on a progress ring
 * and reports the end through an AdListener. showAd checks the ad, fills the ring and hands the
 * media to an AdController. Only when the content reports success is its view attached and
 * setupViews run, which starts a 10 ms Timer. Each tick runs on the timer thread, posts ring
 * updates to the UI thread and dismisses when the countdown reaches zero. Tapping the ad opens its
 * detail page, and the skip controls end the splash early.
 */
package com.drabetro.cloud.cjy.splashad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.misc.NewsItemStore
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.cjy.changeareas.AreaChangeChecker
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.entities.NewsItemEntity
import com.drabetro.cloud.entities.SplashStartEntity
import com.drabetro.cloud.views.RoundProgressBar
import com.wondertek.cj_yun.R
import java.util.Timer
import java.util.TimerTask

class SplashAdView : RelativeLayout {

    private var timer: Timer? = null
    private var timerTask: TimerTask? = null

    /**
     * Whole seconds left. The ring shows this as text when skipping is off, and the countdown ends
     * when it reaches zero.
     */
    private var seconds: Int = 0
    /**
     * Remaining 10 ms ticks, starting at seconds * 100; also used as the ring's progress value.
     */
    private var tickCount: Int = 0
    private var ad: SplashStartEntity.Launch.Ad? = null
    private var listener: AdListener? = null
    private var adController: AdController? = null

    /**
     * Inflating here fills the layout's children before any findViewById call below.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ad_splash_view, this)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private fun setupViews() {
        setOnClickListener { openAd() }

        findViewById<RoundProgressBar>(R.id.roundProgressBar).setVisiable(View.VISIBLE)
        // ad is non-null here because setupViews is reached only from content success, which
        // showAd sets up after assigning ad.
        findViewById<ImageView>(R.id.icon_splsh_ad).setVisibility(if (ad!!.isHas_ident()) View.VISIBLE else View.INVISIBLE)
        // Elvis binds tighter than ==, so a null ad counts as not skippable. A skippable ad shows
        // the skip label instead of the seconds.
        if (ad?.getIs_skip() ?: 0 == 1) {
            findViewById<RoundProgressBar>(R.id.roundProgressBar).setProgressAndText(0, context.resources.getString(R.string.jump_over)) // 设置初始值
            findViewById<RoundProgressBar>(R.id.roundProgressBar).setTextSize(resources.getDimension(R.dimen.DIMEN_12DP))
        }
        // The countdown starts only after the content loaded, so loading time does not shorten the
        // display time.
        startTimer()

        if (ad?.getPoster_id() ?: 0 != 0)
            ActivityUtils.getPoster(context, ad!!.getPoster_id(), true)
    }

    private fun cancelTimer() {
        timer?.cancel()
        timerTask?.cancel()
    }

    private fun openAd() {
        // Taps do nothing unless the ad has a poster id and either a url or a non-zero content id.
        if (ad?.getPoster_id() ?: 0 == 0)
            return
        if (TextUtils.isEmpty(ad?.getUrl()) && ad?.getContentid() ?: 0 == 0)
            return
        // Stops the countdown and destroys the content before navigating, so no tick dismisses the
        // splash later.
        dismissAd()
        listener?.onDismiss()
        val newsItemEntity = NewsItemEntity()
        val newItem = NewItem()
        newItem.setAppid(ad!!.getAppid())
        newItem.setContentid(ad!!.getContentid().toString())
        newItem.setSiteid(AreaChangeChecker.getSiteId(context))
        newItem.setPoster_id(ad!!.getPoster_id())
        newItem.setUrl(ad!!.getUrl())
        newItem.setTitle(ad!!.getTitle())

        val directStyleData = NewItem.DirectStyleData()
        directStyleData.setMenu_data(ad!!.getAppid())
        directStyleData.setUrl_data(ad!!.getUrl())
        newItem.setDirect_style_data(directStyleData)

        // Stores a one-item list with position 0 in the shared NewsItemStore before the detail
        // activity starts.
        val newItems = ArrayList<NewItem>()
        newItems.add(newItem)
        newsItemEntity.setPosition(0)
        newsItemEntity.setLists(newItems)
        NewsItemStore.getInstance().setNewsItemEntity(newsItemEntity)
        newItem.setPageSource(resources.getString(R.string.splash_ad))

        ActivityUtils.startNewsDetailActivity(context, Intent(), Bundle(), newItem, true)
    }

    private fun bindSkipClicks() {
        // The ring ends the splash only for skippable ads. It cancels the timer first so no tick
        // sends a second dismissal.
        findViewById<RoundProgressBar>(R.id.roundProgressBar).setOnClickListener({
            if (ad != null && ad?.getIs_skip() == 1) {
                cancelTimer()
                if (listener != null)
                    listener?.onDismiss()
            }
        })
        // The jump icon dismisses whatever is_skip holds.
        findViewById<ImageView>(R.id.iv_jump).setOnClickListener({
            listener?.onDismiss()
        })
    }

    private fun startTimer() {
        // Cancels any earlier schedule so that repeated content success cannot leave two timers
        // ticking.
        cancelTimer()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                tick()
            }
        }
        timerTask = task
        // The first tick runs at once, then every 10 ms, on the Timer's own background thread.
        timer?.schedule(task, 0, 10)
    }

    /**
     * Example: time 3 gives tickCount 300. Each tick shows the current values and then decrements
     * tickCount. When it lands on 200, 100 and 0, seconds drops by one, so after 300 ticks (about
     * 3 s) seconds is 0 and the splash is dismissed.
     */
    private fun tick() {
        val progress = tickCount
        if (progress >= 0) {
            // Copied into locals before the decrement so the posted UI update shows this tick's
            // state.
            val remaining = seconds
            (context as Activity).runOnUiThread({
                if (ad != null && ad?.getIs_skip() == 0)
                    findViewById<RoundProgressBar>(R.id.roundProgressBar).setText(remaining)
                findViewById<RoundProgressBar>(R.id.roundProgressBar).setProgress(progress)
            })
            if (--tickCount % 100 == 0)
                seconds--
            if (seconds == 0) {
                (context as Activity).runOnUiThread({
                    findViewById<RoundProgressBar>(R.id.roundProgressBar).setVisiable(View.GONE)
                    listener?.onDismiss()
                })
                cancelTimer()
            }
        }
    }

    fun showAd(poster: List<SplashStartEntity.Launch.Ad>, listener: AdListener?) {
        // Picks a uniformly random index from 0 until size; an empty list throws
        // IndexOutOfBoundsException.
        ad = poster.get((Math.random() * poster.size).toInt())
        this.listener = listener
        if (ad == null)
            return
        seconds = ad!!.getTime()
        // A zero duration or an ad with neither image nor video ends the splash at once, before
        // any content or timer exists.
        if (seconds == 0
                || TextUtils.isEmpty(ad?.getImage()) && TextUtils.isEmpty(ad?.getVideo())) {
            this.listener?.onDismiss()
            return
        }
        tickCount = seconds * 100 // 自动倒计时，10ms回调一次
        findViewById<RoundProgressBar>(R.id.roundProgressBar).setMax(tickCount) // 设置进度条的最大值
        findViewById<RoundProgressBar>(R.id.roundProgressBar).setProgress(tickCount) // 设置进度条的初始值
        bindSkipClicks()
        // Wraps the caller's listener. Success first attaches the content view and starts the
        // countdown, while failure and dismissal pass straight through.
        adController = AdController(context, ad!!, object : AdListener {
            override fun onFailure(t: Throwable) {
                listener?.onFailure(t)
            }

            override fun onDismiss() {
                listener?.onDismiss()
            }

            override fun onSuccess() {
                val view = adController?.getContentView()
                val container = findViewById<FrameLayout>(R.id.container)
                // Removing first lets a repeated success re-add the view, which addView would
                // reject while it still has a parent.
                container.removeView(view)
                container.addView(view)
                setupViews()
            }
        })
        adController?.startContent()
    }

    fun dismissAd() {
        // Also called by openAd before navigating. It stops the ticks and releases the current
        // content.
        cancelTimer()
        adController?.destroyContent()
    }
}
