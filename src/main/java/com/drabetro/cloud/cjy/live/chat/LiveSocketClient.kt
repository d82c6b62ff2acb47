/*
 * Java-WebSocket client whose callbacks only log through LogUtils under the class's simple name;
 * subclasses call super and add their own handling.
 */
package com.drabetro.cloud.cjy.live.chat

import com.drabetro.cloud.utils.LogUtils
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft
import org.java_websocket.handshake.ServerHandshake
import android.os.Build
import java.net.URI
import javax.net.ssl.SSLParameters

/**
 * map is sent as extra HTTP headers on the opening handshake.
 */
open class LiveSocketClient(serverUri: URI, protocolDraft: Draft, map: Map<String, String>? = null, connectTimeout: Int = 0):
    WebSocketClient(serverUri, protocolDraft, map, connectTimeout) {
    private val tag = LiveSocketClient::class.java.simpleName

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        LogUtils.d(tag,"onClose")
    }

    override fun onError(ex: Exception) {
        LogUtils.d(tag,"onError: message" + ex.message)
    }

    override fun onMessage(message: String) {
        LogUtils.d(tag,"onMessage: message" + message)
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        LogUtils.d(tag,"onOpen")
    }

    /**
     * Runs before the TLS handshake; on API 24 (N) and later, HTTPS endpoint identification makes
     * the connection check that the server certificate matches the host name, while older versions
     * keep the defaults.
     */
    override fun onSetSSLParameters(parameters: SSLParameters?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            parameters?.endpointIdentificationAlgorithm = "HTTPS"
        }
    }
}
