/*
 * One page of live-room goods with a total count, where nextpage defaults to true.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 直播间商品数据集合
 */
class LiveGoodsData : Serializable{
    var lists: List<LiveGoodsEntity>? = null
    var total: Int = 0
    var nextpage: Boolean = true
}
