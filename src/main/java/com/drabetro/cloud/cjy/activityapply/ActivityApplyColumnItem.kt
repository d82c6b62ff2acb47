/*
 * One labelled field of an activity form, a title with its value.
 */
package com.drabetro.cloud.cjy.activityapply

import java.io.Serializable

class ActivityApplyColumnItem : Serializable {
    /** 标题*/
    var title: String? = null
    /** 值*/
    var value: String? = null
}
