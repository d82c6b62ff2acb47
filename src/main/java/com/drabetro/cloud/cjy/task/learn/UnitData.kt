/*
 * Response wrapper whose list carries the units returned by the member unit request.
 */
package com.drabetro.cloud.cjy.task.learn

import java.io.Serializable

class UnitData : Serializable {
    var list: List<Unit>? = null
}
