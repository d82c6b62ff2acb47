/*
 * Serializable wrapper around a list of activity application items.
 */
package com.drabetro.cloud.cjy.activityapply

import java.io.Serializable

class ActivityApplyData : Serializable{
    var data: List<ActivityApplyItem>? = null
}
