/*
 * Keeps one loading dialog in the companion and reuses it. getInstance builds it on the first call
 * with that call's context.
 */
package com.bridaro.businesstreasure.dialog

import android.app.Dialog
import android.content.Context
import com.bridaro.businesstreasure.R

/** The shared loading indicator; setInstance(null) dismisses the current one. */
class LoadingDialog(context: Context) : Dialog(context, R.style.common_dialog_transparent) {

    init {
        setContentView(R.layout.dialog_loading)
    }

    companion object {
        private var instance: LoadingDialog? = null

        fun getInstance(context: Context) = instance ?: LoadingDialog(context).also { instance = it }

        fun setInstance(dialog: LoadingDialog?) {
            // The held dialog is dismissed only when a different one replaces it, including null.
            // Passing the same instance keeps it showing.
            if (instance !== dialog) instance?.dismiss()
            instance = dialog
        }
    }
}
