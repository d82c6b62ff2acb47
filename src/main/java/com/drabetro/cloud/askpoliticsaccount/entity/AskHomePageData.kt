/*
 * Serializable holder for the ask categories list returned as home data.
 */
package com.drabetro.cloud.askpoliticsaccount.entity

import java.io.Serializable

class AskHomePageData : Serializable {
    var app: List<AskCategroyEntity>? = null
}
