/*
 * Serializable settings bundle grouping a NewItem, districts, PersonAttr types and a district
 * name; every property is nullable and starts null.
 */
package com.drabetro.cloud.rongjun.code.entity

import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.rongjun.code.PersonAttr
import java.io.Serializable

class RongJunSettingEntity : Serializable {

    var content: NewItem? = null

    var districts: MutableList<RongJunDistrictEntity>? = null

    var types: MutableList<PersonAttr>? = null

    var districtName: String? = null
}
