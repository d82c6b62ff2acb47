/*
 * Exchange details for one application, serialized whole as the QR content.
 */
package com.drabetro.cloud.cjy.activityapply

import java.io.Serializable

class ActivityExchangeInfo : Serializable {
    var signup_id: String? = null
    /** 兑换码 */
    var exchange_code: String? = null
}
