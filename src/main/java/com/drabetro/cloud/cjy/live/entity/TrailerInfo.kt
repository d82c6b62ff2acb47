/*
 * Serializable trailer record with nullable title, image URL and link, plus integer style.
 */
package com.drabetro.cloud.cjy.live.entity

import java.io.Serializable

class TrailerInfo : Serializable {
    var title: String? = null
    var image_url: String? = null
    var style = 0
    var url: String? = null
}
