/*
 * A serializable option that holds a title, an int value, a selected flag and a needTime count.
 */
package com.drabetro.cloud.rongjun.code

import java.io.Serializable

class PersonAttr : Serializable {

    var title: String? = null
    var value: Int = 0
    var selected: Boolean = false
    var needTime: Int = 0
}
