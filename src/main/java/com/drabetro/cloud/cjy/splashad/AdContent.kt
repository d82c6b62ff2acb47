/*
 * Contract for splash ad content: supplies a view and is started and destroyed by its owner.
 */
package com.drabetro.cloud.cjy.splashad

import android.view.View

interface AdContent {
    fun getView(): View
    fun start()
    fun destroy()
}
