/*
 * Reads and writes strings in one private preferences file, looked up again on each access.
 * putString writes asynchronously through apply, and a null value removes the key.
 */
package com.bridaro.businesstreasure.utils

import android.content.Context
import com.bridaro.businesstreasure.MyApplication

object PrefUtils {
    private val prefs get() = MyApplication.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    /**
     * A missing key, or a null stored value, returns default.
     */
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
}
