/*
 * Serializable sign-in bean holding a list of task rules, a note, a count, and signed and state
 * flags.
 */
package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

class SignInfoEntity : Serializable {
    var rule: List<TaskEntity>? = null
    var note: String? = null
    var signed: Boolean = false
    var count: Int = 0
    var state: Boolean = false

    companion object {

        private const val serialVersionUID = 1L
    }
}
