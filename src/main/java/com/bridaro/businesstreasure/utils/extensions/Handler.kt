/*
 * Queues a block on the main thread's looper, so it runs later even when called from the UI
 * thread.
 */
package com.bridaro.businesstreasure.utils.extensions

import android.os.Handler
import android.os.Looper

fun runUIHandler(function: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        function()
    }
}
