/*
 * Serializable record of one district; every field is a nullable string that starts null.
 */
package com.drabetro.cloud.rongjun.code.entity

import java.io.Serializable

class RongJunDistrictEntity : Serializable {
    var level: String? = null
    var center: String? = null
    var adcode: String? = null
    var name: String? = null
    var citycode: String? = null
}
