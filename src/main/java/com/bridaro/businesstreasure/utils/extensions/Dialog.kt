/*
 * Sets and reads the text of a TextView found by id inside a dialog.
 */
package com.bridaro.businesstreasure.utils.extensions

import android.app.Dialog
import android.widget.TextView

fun Dialog.setTextById(id: Int, data: String?) {
    // A null value shows as empty text.
    findViewById<TextView>(id).text = data ?: ""
}

fun Dialog.getTextById(id: Int): String {
    return findViewById<TextView>(id).text.trim().toString()
}
