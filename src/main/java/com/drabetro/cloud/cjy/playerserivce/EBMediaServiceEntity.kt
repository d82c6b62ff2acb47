/*
 * Serializable message carrying an AudioPlayerType command and an optional audio URL, posted over
 * the event bus to MediaPlayerService; either field may be null.
 */
package com.drabetro.cloud.cjy.playerserivce

import com.drabetro.cloud.listener.AudioPlayerType

import java.io.Serializable

/**
 * @description :通过事件总线发给 MediaPlayerService 的参数格式
 */
class EBMediaServiceEntity @JvmOverloads constructor(var cmdType: AudioPlayerType? = null, var url: String? = null) :
    Serializable {
    override fun toString(): String {
        return "EBMediaServiceEntity{" +
                "cmdType:" + cmdType +
                ",url:" + url +
                "}" +
                ","
    }
}
