/*
 * A single live-room product, held as link, thumbnail, title and price strings.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

/**
 * 直播间商品
 */
class LiveGoodsEntity  : Serializable{
    var link: String? = null
    var thumb: String? = null
    var title: String? = null
    var price: String? = null
}
