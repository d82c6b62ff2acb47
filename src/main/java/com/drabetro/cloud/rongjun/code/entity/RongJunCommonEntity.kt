/*
 * Serializable pair of a state code, -1 until assigned, and a nullable reason.
 */
package com.drabetro.cloud.rongjun.code.entity

import java.io.Serializable

class RongJunCommonEntity : Serializable {

    /**
     * 状态
     */
    var state = -1

    /**
     * 原因
     */
    var reason: String? = null
}
