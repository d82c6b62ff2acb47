/*
 * Serializable bean that carries a background string and two flags deciding whether the sign-in
 * and task sections are shown.
 */
package com.drabetro.cloud.cjy.task.entity

import java.io.Serializable

class TaskInfoEntity : Serializable {
    var background: String? = null

    // 签到是否显示 false:不显示,true:显示
    var signShow: Boolean = false
    // 任务是否显示 false:不显示,true:显示
    var taskShow: Boolean = false

    companion object {

        private const val serialVersionUID = 1L
    }
}
