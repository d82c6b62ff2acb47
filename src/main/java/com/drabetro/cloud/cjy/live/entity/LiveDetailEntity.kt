/*
 * Serializable detail record of one live broadcast: host name and avatar, texts, trailer, stream
 * list, counters, share info and navigation tabs, all of them null or zero by default except
 * status.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 详情实体
 */
class LiveDetailEntity : Serializable{
    var id: Int = 0
    var admin_name: String? = null
    var admin_avatar: String? = null
    /**
     * status defaults to 1, not 0 like the other Int fields.
     */
    var status = 1
    var title: String? = null
    var description: String? = null
    var thumb: String? = null
    var trailer_info: TrailerInfo? = null

    var stream: List<Seat>? = null
    var start_time: Long = 0
    var bullet_status: Int = 0
    var disclaimer: String? = null
    var like_desc: String? = null
    var liked: Int = 0
    var like_count: Int = 0
    var chat_count: Int = 0
    var share_count: Int = 0
    var pv_count: Int = 0
    var created_at: String? = null

    var share_info: ShareInfo? = null

    var navigation_bars: List<LiveShoppingTab>? = null
}
