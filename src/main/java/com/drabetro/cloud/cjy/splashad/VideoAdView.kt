/*
 * Plays a video ad from one cached file under the app's files directory. loadVideo plays it only
 * when the requested address matches the one saved under AD_VIDEO_KEY and the file exists.
 * Otherwise it dismisses at once and starts a background download, which writes a .tmp file,
 * renames it on success and records the address, so a later start can play it. The downloading
 * flag stops this instance from starting a second download.
 */
package com.drabetro.cloud.cjy.splashad

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.drabetro.cloud.cjy.view.SplashVideoView
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber
import com.drabetro.ctmediacloud.util.FileUtils
import com.drabetro.ctmediacloud.util.XmlUtils
import java.io.File

class VideoAdView(context: Context, private var videoUrl: String?, private val listener: AdListener?) : AdContent {

    private val videoView: SplashVideoView
    /**
     * The application context supplies the files directory, the preferences and the download
     * subscriber.
     */
    private var appContext: Context = context.applicationContext
    private var savedVideoKey: String? = null
    private var downloading: Boolean = false

    init {
        videoView = SplashVideoView(context)
        videoView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun loadVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            listener?.onDismiss()
            return
        }
        val adRes = appContext.filesDir.path + "/AdRes"
        val adResFile = File(adRes)
        if (!adResFile.exists()) {
            adResFile.mkdirs()
        }

        savedVideoKey = XmlUtils.getInstance(appContext).getKeyStringValue("AD_VIDEO_KEY", "")
        val adVideoFilePath = videoFilePath
        val adVideoFile = File(adVideoFilePath)
        // A single path is reused for every video, so an existing file is stale when the saved
        // address differs. A mismatch dismisses this splash and still falls through to download.
        if (videoUrl == savedVideoKey && adVideoFile.exists()) {
            playVideo(adVideoFilePath)
            return
        } else {
            listener?.onDismiss()
        }
        if (downloading)
            return

        downloadVideo()
    }

    private fun downloadVideo() {
        val filePath = videoFilePath
        // A partial download stays under the temporary name, so it is never mistaken for the
        // cached video.
        val tempPath = "$filePath.tmp"
        LogUtils.log("AdVideoDownloader", "downloadAdVideoResource: filePath: $filePath")
        downloading = true
        CTMediaCloudRequest.getInstance().download(videoUrl, tempPath, object : CmsBackgroundSubscriber<Any>(appContext) {
            override fun onFailure(message: String?) {
                LogUtils.log("AdVideoDownloader", "onFailure: $message")
                downloading = false
                listener?.onFailure(Throwable(message))
            }

            // Success does not notify the listener, because this splash was already dismissed when
            // the download began.
            override fun onSuccess(result: Any?) {
                LogUtils.log("AdVideoDownloader", "onSuccess: filePath: $filePath")
                FileUtils.rename(tempPath, filePath)
                XmlUtils.getInstance(appContext).saveKey("AD_VIDEO_KEY", videoUrl)
                downloading = false
            }
        })
    }

    private val videoFilePath: String
        get() = "${appContext.filesDir.path}/AdRes/ad_video"

    private fun playVideo(path: String?) {
        if (TextUtils.isEmpty(path)) {
            listener?.onDismiss()
            return
        }
        videoView.setVideoPath(path.toString())
        // A playback error dismisses the ad; returning true reports the error as handled.
        videoView.setOnErrorListener { mp, what, extra ->
            listener?.onDismiss()
            true
        }
        // Success is reported before playback starts, letting the splash attach this view and
        // begin its countdown.
        listener?.onSuccess()
        videoView.handleStartBtnClick()
    }

    override fun destroy() {
        videoView.onDestroy(true)
    }

    override fun getView(): View {
        return videoView
    }

    override fun start() {
        loadVideo()
    }
}
