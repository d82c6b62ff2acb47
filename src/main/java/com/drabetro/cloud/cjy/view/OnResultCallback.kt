/*
 * Callback interface with a string result hook and a separate finish hook.
 */
package com.drabetro.cloud.cjy.view

interface OnResultCallback {
    fun onResult(result: String)
    fun onFinish()
}
