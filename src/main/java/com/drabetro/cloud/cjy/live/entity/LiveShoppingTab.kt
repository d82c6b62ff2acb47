/*
 * One navigation tab of a live page: its type, web URL, title and content strings.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class LiveShoppingTab :Serializable{
    var type: String? = null
    var web_url: String? = null
    var title: String? = null
    var content: String? = null
}
