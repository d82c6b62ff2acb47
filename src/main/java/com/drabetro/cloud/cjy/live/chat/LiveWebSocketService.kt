/*
 * Keeps one live-chat WebSocket open while the Android service runs. Each start reads liveId and
 * siteId extras, builds a ws URL from a system property plus query parameters, and connects a new
 * LiveEventSocketClient on a background thread. That client posts every text message to the
 * default EventBus; onDestroy closes it on another thread, with socketClient as the state both
 * threads share.
 */
package com.drabetro.cloud.cjy.live.chat

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.utils.LogUtils
import de.greenrobot.event.EventBus
import org.java_websocket.client.DnsResolver
import org.java_websocket.drafts.Draft_6455
import java.net.InetAddress
import java.net.URI

class LiveWebSocketService : Service() {

    private val TAG = LiveWebSocketService::class.java.simpleName

    var socketClient: LiveSocketClient? = null
    private var liveId: String? = null
    private var siteId: String? = null
    private val binder = LocalBinder()

    /**
     * The thread reads socketClient only when it runs, so it connects whichever client is current
     * at that moment.
     */
    private fun startConnectThread() {
        Thread(Runnable {run(this)}).start()
    }

    private fun connectToLive(liveId: String?, shareSiteId:String?) {
        if (liveId == null)return
        // 将 http 转换为ws
        val requestUrl = System.getProperty(SOCKET_URL_PROPERTY, "http://live.mediahub.example/v1/")!!.replace("http", "ws", true)
        // 将 https 转换为ws
        .replace("https","ws",true)
        .replace("m.api","www",true)
        .replace("m-api","www",true)
        .replace("/v1/","/ws",true).let {
            val realShareSiteId = shareSiteId ?: "10138"
            it + "?live_id=" + liveId + "&domain=" + "https://m-api.mediahub.example/v2/" + "&site_id=" + "10138" + "&sharesiteid=" + realShareSiteId + "&member_id=" + AccountUtils.getMemberId(this@LiveWebSocketService)
        }

        val uri = URI.create(requestUrl)
        val draft_6455 = Draft_6455()
        socketClient = LiveEventSocketClient(uri, liveId, shareSiteId ?: "10138", draft_6455)

        // Java-WebSocket pings the server and drops the link if no pong arrives within this
        // interval, in seconds.
        socketClient?.setConnectionLostTimeout(60)
        // every host resolves to this fixed test address (a setting: runs and tests point it at this machine)
        val address = InetAddress.getByName(System.getProperty(SOCKET_ADDRESS_PROPERTY, "47.111.65.101")).address
        socketClient?.setDnsResolver(DnsResolver { InetAddress.getByAddress("www.live.test", address) })
        LogUtils.d(TAG, "requestUrl:$requestUrl")
        // Connecting blocks, so it runs off the main thread, where onStartCommand is called.
        startConnectThread()
    }

    companion object {

        /** the live chat's base URL (its http form; "/v1/" becomes the "/ws" path) */
        const val SOCKET_URL_PROPERTY = "livesocket.baseurl"

        /** the address the resolver sends every host to */
        const val SOCKET_ADDRESS_PROPERTY = "livesocket.address"

        private val liveStreamRefreshAction = "live_stream_refresh"

        private val commentRefreshAction = "comment_refresh"

        fun getCommentRefresh(): String {
            return commentRefreshAction
        }

        fun getLiveStreamRefresh(): String {
            return liveStreamRefreshAction
        }

        /**
         * closeBlocking waits for the close handshake; finally clears the field even if closing
         * throws.
         */
        private fun closeSocket(service: LiveWebSocketService) {
            try {
                service.socketClient?.closeBlocking()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                service.socketClient = null // 释放资源
            }
        }

        /**
         * connectBlocking waits until the handshake succeeds or fails; its result is ignored, and
         * nothing happens if socketClient is already null.
         */
        private fun run(service: LiveWebSocketService) {
            try {
                service.socketClient?.connectBlocking()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    inner class LocalBinder : Binder()

    fun closeSocketAsync(){
        Thread(Runnable { closeSocket(this) }).start()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtils.i(TAG,"Service onUnbind")
        return super.onUnbind(intent)
    }

    /**
     * Nested, not inner, so it holds no service reference; onMessage tags each text frame with
     * this client's liveId and shareSiteId before posting it.
     */
    class LiveEventSocketClient(private val uri: URI, private val liveId: String, private val shareSiteId: String, draft: Draft_6455):
        LiveSocketClient(uri, draft) {
        override fun onClose(code: Int, reason: String?, remote: Boolean) {
            super.onClose(code, reason, remote)

        }

        override fun onError(ex: Exception) {
            super.onError(ex)

        }

        override fun onMessage(message: String) {
            super.onMessage(message)
            EventBus.getDefault().post(LiveWebSocketEvent(liveId, shareSiteId, message))
        }
    }

    /**
     * Closing on a separate thread keeps onDestroy from waiting for the close handshake.
     */
    override fun onDestroy() {
        closeSocketAsync()
        super.onDestroy()
    }

    /**
     * A START_STICKY restart can deliver a null intent, so both ids become null and connectToLive
     * returns without connecting.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        liveId = intent?.getStringExtra("liveId")
        siteId = intent?.getStringExtra("siteId")
        connectToLive(liveId, siteId)
        return Service.START_STICKY
    }

    /**
     * On every start it removes its foreground notification and stops itself at once.
     */
    inner class GrayInnerService:Service() {
        override fun onBind(intent: Intent): IBinder? {
            return null
        }

        override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
            stopForeground(true)
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }

    }
}
