package com.bridaro.businesstreasure.utils

object RegexUtils {
    /** An 11-digit mobile number starting with 1. */
    fun isTel(phone: String) = Regex("1\\d{10}").matches(phone)
}
