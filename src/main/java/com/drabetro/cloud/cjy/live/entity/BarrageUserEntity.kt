/*
 * Serializable holder of a single nullable name.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class BarrageUserEntity : Serializable {
    var name: String? = null
}
