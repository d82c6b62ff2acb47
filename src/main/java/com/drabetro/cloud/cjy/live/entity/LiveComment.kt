/*
 * Serializable model of one live-room comment with its author, content, timestamps and flags;
 * replied nests another LiveComment inside it.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 直播间 评论
 */
class LiveComment : Serializable {

    private val serialVersionUID = -882157939055544600L

    var id: String? = null
    var live_id: String? = null
    var member_id: String? = null
    var reply_id: String? = null
    var content: String? = null
    var created_at: String? = null
    var name: String? = null
    var avatar: String? = null
    var is_top: Int = 0
    var is_perfect: Int = 0
    var published: Long = 0
    var published_format: String? = null

    /**
     * setIs_perfect and setIs_top accept a nullable Int and store 0 for null, so the non-null
     * fields never hold null; for example, setIs_top(null) leaves is_top at 0.
     */
    fun setIs_perfect(integer: Int?) {
        if (integer != null) {
            is_perfect = integer.toInt()
        } else {
            is_perfect = 0
        }
    }

    fun setIs_top(integer: Int?) {
        if (integer != null) {
            is_top = integer.toInt()
        } else {
            is_top = 0
        }
    }

    var replied: LiveComment? = null

}
