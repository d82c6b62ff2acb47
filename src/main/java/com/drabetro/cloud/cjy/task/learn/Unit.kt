/*
 * Serializable unit entry with a server id, display name and local selection flag.
 */
package com.drabetro.cloud.cjy.task.learn

import java.io.Serializable

class Unit : Serializable {
    var id: String? = null

    var name: String? = null

    // 是否选中
    var check = false
}
