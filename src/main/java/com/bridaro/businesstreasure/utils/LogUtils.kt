/*
 * Thin wrappers over android.util.Log; e uses the throwable's message, possibly null, as the text.
 */
package com.bridaro.businesstreasure.utils

import android.util.Log

object LogUtils {
    fun i(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun e(tag: String, e: Throwable) = Log.e(tag, e.message, e)
}
