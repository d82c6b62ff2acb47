/*
 * Callbacks through which ad content reports that it loaded, was dismissed or failed.
 */
package com.drabetro.cloud.cjy.splashad

interface AdListener {
    fun onSuccess()
    fun onDismiss()
    fun onFailure(t: Throwable)
}
