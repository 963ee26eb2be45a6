/*
 * Converts any value into a string or number without throwing, using an empty string or zero as
 * fallback, and formats a file's length as a readable size.
 */
package com.bridaro.businesstreasure.utils.extensions

import java.io.File

fun Any?.parseString(): String {
    return this?.toString() ?: ""
}

/**
 * A String is parsed as an integer directly, so "3.7" fails and gives 0, not 3. Null and any other
 * type also give 0.
 */
fun Any?.parseInt(): Int {
    return try {
        // Fractional numbers are truncated toward zero, so 9.99 becomes 9.
        when (this) {
            is String -> this.toInt()
            is Int -> this.toInt()
            is Long -> this.toInt()
            is Double -> this.toInt()
            is Float -> this.toInt()
            else -> 0
        }
    } catch (e: Exception) {
        0
    }
}

fun Any?.parseLong(): Long {
    return try {
        when (this) {
            is String -> this.toLong()
            is Int -> this.toLong()
            is Long -> this.toLong()
            is Double -> this.toLong()
            is Float -> this.toLong()
            else -> 0L
        }
    } catch (e: Exception) {
        0L
    }
}

fun Any?.parseDouble(): Double {
    return try {
        when (this) {
            is String -> this.toDouble()
            is Int -> this.toDouble()
            is Long -> this.toDouble()
            is Double -> this.toDouble()
            is Float -> this.toDouble()
            else -> 0.0
        }
    } catch (e: Exception) {
        0.0
    }
}

fun Any?.parseFloat(): Float {
    return try {
        when (this) {
            is String -> this.toFloat()
            is Int -> this.toFloat()
            is Long -> this.toFloat()
            is Double -> this.toFloat()
            is Float -> this.toFloat()
            else -> 0f
        }
    } catch (e: Exception) {
        0f
    }
}

/**
 * size 保留两位小数的字符串
 */
fun File.getSizeStr(): String {
    val size = this.length()
    return if (size < 0) {
        "0B"
    } else if (size < 1024) {
        // Sizes under 1024 bytes still get two decimals, so 500 bytes prints "500.00B".
        String.format("%.2fB", size + 0.0005)
    } else if (size < 1024 * 1024) {
        // The size is divided by the unit's power of 1024 and 0.0005 is added before formatting,
        // so 1536 bytes gives 1.5005 and prints "1.50KB".
        String.format("%.2fKB", size.toDouble() / 1024 + 0.0005)
    } else if (size < 1024 * 1024 * 1024) {
        String.format("%.2fMB", size.toDouble() / (1024 * 1024) + 0.0005)
    } else {
        String.format("%.2fGB", size.toDouble() / (1024 * 1024 * 1024) + 0.0005)
    }
}
