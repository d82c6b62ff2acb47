/*
 * Payload of one barrage message: comment, user, message text and an online_number that defaults
 * to 0.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class BarrageDataEntity:Serializable {
    var comment: LiveComment? = null
    var user: BarrageUserEntity? = null
    var message: String? = null
    var online_number: Int = 0
}
