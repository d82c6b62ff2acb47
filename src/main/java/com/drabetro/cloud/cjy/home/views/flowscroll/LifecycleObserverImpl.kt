package com.drabetro.cloud.cjy.home.views.flowscroll

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference

class LifecycleObserverImpl(view: FlowScrollLayout) : LifecycleObserver {
    /**
     * A weak reference keeps the activity lifecycle from holding the view alive. After the view is
     * collected, events do nothing.
     */
    private val viewRef = WeakReference(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        viewRef.get()?.pause()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        viewRef.get()?.resume()
    }
}
