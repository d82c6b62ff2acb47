/*
 * Serializable seat record: type, audio-only flag, status defaulting to 2, title, thumbnail, m3u8
 * URL.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class Seat : Serializable {
    var type = 0
    var only_audio = 0
    var status = 2
    var title: String? = null
    var thumb: String? = null
    var m3u8_url: String? = null
}
