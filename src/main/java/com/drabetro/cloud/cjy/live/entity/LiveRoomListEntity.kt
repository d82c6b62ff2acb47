/*
 * List of live-room info entries together with their total count, which defaults to 0.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 直播间信息列表对象模块
 */
class LiveRoomListEntity : Serializable {
    var total: Int = 0
    var data: List<LiveRoomEntity>? = null
}
