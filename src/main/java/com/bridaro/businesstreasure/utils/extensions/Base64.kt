/*
 * Converts bytes to and from single-line Base64 text with Android's NO_WRAP codec.
 */
package com.bridaro.businesstreasure.utils.extensions

import android.util.Base64

fun ByteArray.toBase64String(): String {
    return Base64.encodeToString(this, Base64.NO_WRAP)
}

fun String.base64StringToByteArray(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}
