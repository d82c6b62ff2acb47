/*
 * Event carrying a liveStatus int; the companion names the values 1 for pause and 2 for play.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class EBLiveShoppingStateEntity(var liveStatus : Int) : Serializable{

    companion object {
        val LIVE_PAUSE = 1
        val LIVE_PLAY = 2
    }
}
