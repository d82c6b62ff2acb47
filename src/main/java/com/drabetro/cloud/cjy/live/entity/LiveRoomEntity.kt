package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 直播间信息模块
 */
class LiveRoomEntity : Serializable {
    var admin_name: String? = null//信息人姓名
    var admin_avatar: String? = null//信息人姓名头像
    var content: String? = null// 文本内容
    var media_type: String? = null// 图片类型(image/video)
    var media: MediaEntity? = null// 媒对象
    /**
     * The time is held as a String. created_format carries the display form separately.
     */
    var created_at: String? = null//创建时间 时间戳
    var created_format: String? = null// 格式化时间

}
