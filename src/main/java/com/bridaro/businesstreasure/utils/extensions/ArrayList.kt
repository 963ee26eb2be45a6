/*
 * Null-tolerant add and replace helpers for ArrayList.
 */
package com.bridaro.businesstreasure.utils.extensions

import java.util.ArrayList

fun <T> ArrayList<T>.safeAddAll(data: List<T>?) {
    if (data.isNullOrEmpty()) {
        return
    }

    this.addAll(data)
}

fun <T> ArrayList<T>.refreshData(data: List<T>?) {
    // A null or empty argument leaves the list empty.
    this.clear()
    this.safeAddAll(data)
}
