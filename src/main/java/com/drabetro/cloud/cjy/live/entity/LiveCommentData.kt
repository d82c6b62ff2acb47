/*
 * Comment result set: separate top and lists collections of LiveComment, plus a total that
 * defaults to 0.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 评论返回数据集合
 */
class LiveCommentData : Serializable{
    private val serialVersionUID = -882157939055444600L

    var top: List<LiveComment>? = null
    var lists: List<LiveComment>? = null
    var total: Int = 0
}
