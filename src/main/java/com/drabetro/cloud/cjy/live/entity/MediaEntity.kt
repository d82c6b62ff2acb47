package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 媒对象
 */
class MediaEntity:Serializable {
    /**
     * image_url is a list, while the video fields are single values. duration stays 0 when unset.
     */
    var image_url: List<String>? = null// 图片对象
    var media_url: String? = null// 视频路径
    var duration: Int = 0// 视频长度
    var thumb: String? = null// 视频 封面

}
