// Stand-in for the Alipay payment SDK (a billing service): it always answers unpaid unless a test sets answerPaid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        if (answerPaid) mapOf("resultStatus" to "9000", "memo" to "")
        else mapOf("resultStatus" to "6001", "memo" to "用户中途取消")

    companion object {
        // Only a test's own call sets this; the app never does.
        @JvmStatic
        var answerPaid = false
    }
}
