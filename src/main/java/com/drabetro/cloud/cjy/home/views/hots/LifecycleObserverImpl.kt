/*
 * Stops a view's auto-scroll when the host pauses and starts it when the host resumes. It holds
 * the view through a WeakReference and does nothing once the view has been collected.
 */
package com.drabetro.cloud.cjy.home.views.hots

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference

class LifecycleObserverImpl(view: AutoScrollRecyclerView): LifecycleObserver {
    private val viewRef = WeakReference(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        viewRef.get()?.stopAutoScroll()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewRef.get()?.startAutoScroll()
    }
}
