/*
 * Plays remote audio in a started service that is driven by event-bus messages rather than
 * binding, since onBind returns null. onCreate registers onSetMediaAudio with EventBus and creates
 * an IjkMediaPlayer and an audio-focus proxy. A play command stores the URL, stops the current
 * track, resets the player and prepares the new source asynchronously. onPrepared then sets the
 * prepared flag, posts a foreground notification and starts playback when autoPlay is set and
 * focus is held. The prepared flag gates pausing, starting and stopping, and is cleared on reset,
 * stop and error. Release and clear commands free the player and cancel the notification, and
 * clear also stops the service.
 */
package com.drabetro.cloud.cjy.playerserivce

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils

import androidx.annotation.Keep
import androidx.core.app.NotificationCompat

import com.cj.yun.chibi.R
import com.drabetro.cloud.listener.AudioPlayerType
import com.drabetro.cloud.utils.LogUtils
import com.drabetro.cloud.utils.NotificationChannelUtils
import com.cmstopcloud.librarys.utils.AudioManagerProxy

import de.greenrobot.event.EventBus

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * @description :用于播放音频的 Service
 */
class MediaPlayerService : Service(), IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {

    /**
     * Null after releasePlayer; setDataSourceAndPrepare creates a new one on demand.
     */
    private var mediaPlayer: IjkMediaPlayer? = null
    private var audioManager: AudioManagerProxy? = null

    /**
     * Last URL handed to setDataSourceAndPrepare, kept even if preparing fails or the player is
     * released; while it is null, pausePlayback does nothing.
     */
    private var playingUrl: String? = null
    /**
     * True only between onPrepared and the next reset, stop or error, so calls that need a
     * prepared player check it first.
     */
    private var prepared = false
    /**
     * Whether onPrepared should start playback; set on each prepare request and cleared only once
     * resumePlayback reaches startPlayer.
     */
    private var autoPlay = false

    /**
     * The same id is used by notify, startForeground and the cancel in releasePlayer, so they all
     * act on one notification.
     */
    private val notificationId = 17

    /**
     * Builds a fresh map on each call, passed to setDataSource so each stream request carries the
     * Referer header.
     */
    private fun createHeaders(): Map<String, String> = HashMap<String, String>().apply {
        put("Referer", "https://m-api.newsportal.example/v2/")
    }

    /**
     * Clears prepared before reset so later checks do not treat the idle player as playable.
     */
    private fun resetPlayer() {
        prepared = false
        mediaPlayer?.reset()
    }

    /**
     * Registering by method name makes EventBus deliver each posted EBMediaServiceEntity to
     * onSetMediaAudio.
     */
    private fun initService() {
        EventBus.getDefault().register(this, "onSetMediaAudio", EBMediaServiceEntity::class.java)
        createPlayer()
        audioManager = AudioManagerProxy(applicationContext)
    }

    /**
     * Releases any previous player first, which also cancels the notification, so only one player
     * instance is kept.
     */
    private fun createPlayer() {
        releasePlayer()
        mediaPlayer = IjkMediaPlayer()
        mediaPlayer?.apply {
            setOnErrorListener(this@MediaPlayerService)
            setOnPreparedListener(this@MediaPlayerService)
        }
    }

    @Synchronized
    private fun isPlayingNow(): Boolean {
        // A null player yields false.
        return prepared && mediaPlayer?.isPlaying ?: false
    }

    private fun pausePlayback() {
        if (playingUrl == null) return
        LogUtils.debug("MediaPlayerService", "onPause()")
        if (isPlayingNow()) {
            mediaPlayer?.pause()
        }
    }

    @Synchronized
    private fun resumePlayback() {
        LogUtils.debug("MediaPlayerService", "play() : playingUrl = $playingUrl")
        // Returns silently if not prepared, with no URL, or when the proxy reports no focus; a
        // null audioManager does not block, because null == false is false.
        if (!prepared || TextUtils.isEmpty(playingUrl)
            || ((audioManager?.isHasFocus == false))
        ) return
        startPlayer()
        autoPlay = false
    }

    /**
     * Any exception from setting the source or preparing is swallowed and the player reset,
     * leaving prepared false while playingUrl keeps the failed URL.
     */
    private fun playUrlSafely(url: String?, autoPlay: Boolean) {
        try {
            if (TextUtils.isEmpty(url)) return
            setDataSourceAndPrepare(url, autoPlay)
        } catch (ignored: Exception) {
            resetPlayer()
        }
    }

    private fun prepareUrl(url: String?, autoPlay: Boolean) {
        LogUtils.debug("MediaPlayerService", "prepare() : url = $url")
        if (TextUtils.isEmpty(url)) return
        playUrlSafely(url, autoPlay)
    }

    private fun setDataSourceAndPrepare(url: String?, autoPlay: Boolean) {
        playingUrl = url
        // Releases focus and, if prepared, stops the current track and clears prepared, so only
        // the new source's onPrepared sets it again.
        stopPlayer()
        this@MediaPlayerService.autoPlay = autoPlay
        // Locks the same monitor as the @Synchronized methods and onPrepared.
        synchronized(this@MediaPlayerService) {
            if (mediaPlayer == null) {
                createPlayer() // 播放器已释放时重新创建
            }
            // Reset returns the player to idle so setDataSource is accepted after a previous
            // track.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(
                this, Uri.parse(url), createHeaders()
            )
            mediaPlayer?.setAudioStreamType(
                AudioManager.STREAM_MUSIC
            )
            // Returns at once; the flow continues in onPrepared or onError.
            mediaPlayer?.prepareAsync()
        }
    }

    private fun releasePlayer() {
        LogUtils.debug("MediaPlayerService", "release()")
        // Nulling after release makes later safe calls no-ops and lets setDataSourceAndPrepare
        // recreate the player.
        mediaPlayer?.release()
        mediaPlayer = null
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(
            notificationId
        )
        LogUtils.debug("MediaPlayerService", "release()=======end")
    }

    private fun showNotification() {
        val notificationBuilder = NotificationCompat.Builder(this, "notification_drabetro")
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher)
        // 设置状态栏的标题
        notificationBuilder.setContentTitle(getString(R.string.app_name))
        val notification = notificationBuilder.build()
        // Marks it ongoing so it stays while the service is in the foreground.
        notification.flags = Notification.FLAG_ONGOING_EVENT
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel must exist before notify on Android O and later.
        NotificationChannelUtils.createChannel(nm, "notification_drabetro")
        nm.notify(notificationId, notification)
        startForeground(notificationId, notification)
    }

    private fun startPlayer() {
        // A null player gives false here, and the safe call below then does nothing.
        if (mediaPlayer?.isPlaying == true) return
        LogUtils.debug("MediaPlayerService", "start()")
        mediaPlayer?.start()
    }

    @Synchronized
    private fun stopPlayer() {
        LogUtils.debug("MediaPlayerService", "stop()")
        // Focus is released even when nothing is prepared, before the early return.
        audioManager?.releaseAudioFocus()
        if (!prepared) return
        prepared = false
        mediaPlayer?.stop()
        LogUtils.debug("MediaPlayerService", "stop()  :  end")
    }

    override fun onCreate() {
        super.onCreate()
        initService()
    }

    override fun onDestroy() {
        LogUtils.debug("MediaPlayerService", "onDestroy()")
        EventBus.getDefault().unregister(this)
        releasePlayer()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Resets so prepared is false, and returns false to report the error as not handled here.
     */
    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        resetPlayer()
        return false
    }

    override fun onPrepared(mp: IMediaPlayer?) {
        // Sets prepared only if the player still exists, since it may have been released while
        // preparing.
        synchronized(this@MediaPlayerService) {
            if (mediaPlayer != null) {
                prepared = true
            }
        }
        // Posted on every successful prepare, whether or not autoPlay is set.
        showNotification()
        if (autoPlay) {
            resumePlayback()
        }
    }

    @Keep
    fun onSetMediaAudio(data: EBMediaServiceEntity) {
        LogUtils.debug("MediaPlayerService", "onSetMediaAudio : service:${hashCode()}")
        LogUtils.debug("MediaPlayerService", "onSetMediaAudio : $data")
        when (data.cmdType) {
            AudioPlayerType.SERVICE_PLAY_ENTRY -> prepareUrl(data.url, true)
            AudioPlayerType.SERVICE_RELEASE -> releasePlayer()
            AudioPlayerType.SERVICE_CLEAR_PLAYER -> {
                // Pauses before releasing; stopSelf then leads to onDestroy, whose second release
                // is harmless because the player is already null.
                pausePlayback()
                releasePlayer()
                stopSelf()
            }
            else -> {
            }
        }
    }

    /**
     * Unregisters and releases before delegating to the superclass.
     */
    override fun stopService(name: Intent?): Boolean {
        LogUtils.debug("MediaPlayerService", "stopService()")
        EventBus.getDefault().unregister(this)
        releasePlayer()
        return super.stopService(name)
    }
}
