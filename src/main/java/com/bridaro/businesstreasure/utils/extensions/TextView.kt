/*
 * Offers null-safe TextView helpers: a null view is ignored, and null input becomes empty text.
 */
package com.bridaro.businesstreasure.utils.extensions

import android.text.method.ScrollingMovementMethod
import android.widget.TextView

fun TextView?.setContent(value: String?) {
    this?.text = value ?: ""
}

fun TextView?.getContent(): String {
    // Returns trimmed text, or an empty string when the view is null.
    return this?.text?.toString()?.trim().orEmpty()
}

fun TextView?.canScroll() {
    // Lets text taller than the view scroll inside it.
    this?.movementMethod = ScrollingMovementMethod.getInstance()
}

fun TextView?.textContent(content: String?) {
    this?.text = content ?: ""
}

fun TextView?.setTextContent(value: CharSequence?) {
    this?.text = value ?: ""
}

fun TextView?.getTextContent(): CharSequence? {
    // Returns null when the view is null, with the text left untrimmed.
    return this?.text
}
