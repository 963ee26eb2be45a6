package com.bridaro.businesstreasure.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Deferred

/** Cancels the load when its owner is destroyed. */
class CoroutineLifecycleListener(private val deferred: Deferred<*>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) deferred.cancel()
    }
}
