package com.drabetro.cloud.cjy.live.fragment

import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import app.jssdk.CloudJsBridge
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.cjy.live.entity.EBLiveShoppingStateEntity
import com.drabetro.cloud.webview.ChromeClientCallback
import com.drabetro.cloud.webview.CmsWebChromeClient
import com.drabetro.cloud.webview.CmsWebView
import com.drabetro.cloud.webview.CmsWebViewClient
import com.drabetro.cloud.webview.WebViewClientCallback
import com.cmstopcloud.librarys.utils.StringUtils
import com.wondertek.cj_yun.R

import de.greenrobot.event.EventBus

class LiveLinkFragment : BaseFragment() {
    /**
     * Source address; when both this and html are set, loadContent uses this one.
     */
    private var url: String? = null
    private var html: String? = null

    override fun getLayoutId(): Int {
        return com.cj.yun.chibi.R.layout.live_shopping_link_fragment
    }

    /**
     * Does nothing when the web view cannot be found, e.g. before the view exists.
     */
    private fun loadContent() {
        getCachedView(R.id.webView) as CmsWebView? ?: return
        // A non-empty url wins; otherwise html is loaded with a null base URL, UTF-8 encoding and
        // about:blank as the history URL; if both are empty nothing is loaded.
        if (!StringUtils.isEmpty(url)) {
            (getCachedView(R.id.webView) as CmsWebView).loadUrl(url)
        } else if (!StringUtils.isEmpty(html)) {
            (getCachedView(R.id.webView) as CmsWebView).loadDataWithBaseURL(
                null,
                html,
                "text/html",
                "UTF-8",
                "about:blank"
            )
        }
    }

    /**
     * The chrome client gets the same progress bar and web view; its callback is an empty
     * anonymous subclass, so the callback's default behaviour applies.
     */
    private fun initChromeClient() {
        val chromeClient = CmsWebChromeClient(
            currentActivity, this, getCachedView(
                R.id.progressBar
            ) as ProgressBar, getCachedView(R.id.webView) as CmsWebView
        )
        chromeClient.setChangeViewByLink(changeViewByLink)
        chromeClient.setChromeClientCallback(object : ChromeClientCallback() {})
        (getCachedView(R.id.webView) as CmsWebView).setWebChromeClient(chromeClient)
    }

    private fun initWebViewClient() {
        // The JS bridge and the web client both work against the same cached web view and progress
        // bar.
        val jsBridge = CloudJsBridge(currentActivity, getCachedView(R.id.webView) as CmsWebView)
        val webViewClient = CmsWebViewClient(
            currentActivity, jsBridge,getCachedView(R.id.progressBar) as ProgressBar)
        webViewClient.setChangeViewByLink(changeViewByLink)
        webViewClient.setWebViewClientCallback(object : WebViewClientCallback() {
            override fun shouldOverrideUrlLoading(
                view: CmsWebView?,
                url: String?
            ): Boolean {
                if (url != null && url.startsWith("cloudjs://postVideoInfo")){
                    if (url.contains("play")) {
                        EventBus.getDefault().post(EBLiveShoppingStateEntity(EBLiveShoppingStateEntity.LIVE_PAUSE))
                    }
                    return true;
                }
                // All other URLs follow the base callback's handling.
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
        (getCachedView(R.id.webView) as CmsWebView).setWebViewClient(webViewClient)
    }

    override fun initData(intent: Bundle?) {
        url = arguments?.getString("url")
        html = arguments?.getString("html")
        // EventBus finds the handler by the name "onLiveStateChange", so renaming that method
        // breaks delivery; unregistration happens in onDestroy, so events can still arrive after
        // the view is destroyed.
        EventBus.getDefault().register(this, "onLiveStateChange", EBLiveShoppingStateEntity::class.java)
    }

    /**
     * The clients are installed before loadContent so that the first page load already passes
     * through URL interception and progress reporting.
     */
    override fun afterViewInit() {
        (getCachedView(R.id.webView) as CmsWebView).getSettings().setMediaPlaybackRequiresUserGesture(false)
        initWebViewClient()
        initChromeClient()
        loadContent()
    }

    override fun initView(contentView: View?) {
        // Loads the progress drawable and tints its first layer with the theme colour using
        // SRC_ATOP before attaching it to the progress bar.
        val layerDrawable = ContextCompat.getDrawable(
            currentActivity,
            com.zt.player.R.drawable.horizontal_progressbar_linkfragment
        ) as LayerDrawable
        layerDrawable.getDrawable(0)
            .setColorFilter(ActivityUtils.getThemeColor(currentActivity), PorterDuff.Mode.SRC_ATOP)
        (getCachedView(R.id.progressBar) as ProgressBar).setProgressDrawable(layerDrawable)
    }

    override fun onClick(contentView: View?) {}
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Kept from shrinking because it is registered by name in initData rather than referenced
     * directly.
     */
    @Keep
    fun onLiveStateChange(entity: EBLiveShoppingStateEntity) {
        // When the live stream starts playing, the page's own video is paused through JavaScript;
        // the nullable cast turns this into a no-op once the view is gone.
        if (entity.liveStatus == EBLiveShoppingStateEntity.LIVE_PLAY) {
            (getCachedView(R.id.webView) as CmsWebView?)?.loadUrl("javascript:pauseVideo()")
        }
    }
    /**
     * Cache of looked-up views, keyed by resource id, for the current view hierarchy.
     */
    @JvmField
    var views: MutableMap<Int, View> = mutableMapOf()

    open fun clearViews() {
        this.views.clear()
    }

    /**
     * Returns the cached view, or else finds it in the root view and caches it; a miss is not
     * cached, so a lookup made before the view exists is retried on the next call.
     */
    open fun getCachedView(id: Int): View? {
        var v: View? = this.views[id]
        if (v == null) {
            v = getView()?.findViewById(id)
            if (v == null) {
                return null
            }
            this.views[id] = v
        }
        return v
    }

    /**
     * The cache is cleared so that views from a destroyed hierarchy are not handed out after the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
