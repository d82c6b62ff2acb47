/*
 * A serializable area node that holds a name and an optional list of child areas.
 */
package com.drabetro.cloud.rongjun.code

import java.io.Serializable

class AreaEntity : Serializable {
    var name: String? = null
    var next: MutableList<AreaEntity>? = null
}
