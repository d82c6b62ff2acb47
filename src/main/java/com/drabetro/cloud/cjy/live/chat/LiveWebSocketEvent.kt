/*
 * Carries one received chat message with the live room and share site it came from, as an EventBus
 * payload.
 */
package com.drabetro.cloud.cjy.live.chat

import java.io.Serializable

class LiveWebSocketEvent(liveId: String, shareSiteId: String, message: String) : Serializable {
    var liveId:String
    var shareSiteId:String
    var message:String

    init {
        this.liveId = liveId
        this.shareSiteId = shareSiteId
        this.message = message
    }
}
