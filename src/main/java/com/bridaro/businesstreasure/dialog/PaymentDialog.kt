/*
 * A bottom sheet that pays for one goods type. initPayAmount should run before the pay button is
 * tapped, since it sets the goodsType sent for signing and the price shown. Pay signs the order
 * through paySignAsync and passes orderString to PayTask on the background pool. Back on the main
 * thread, it posts a PayResultEvent and dismisses. A non-200 sign response only shows its msg.
 */
package com.bridaro.businesstreasure.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.alipay.sdk.app.PayTask
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.bean.event.PayResultEvent
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.background
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.thenGetData
import de.greenrobot.event.EventBus
import kotlinx.coroutines.withContext

/**
 * 支付弹窗: signs the order through the API, pays it with the SDK and posts the result as a
 * PayResultEvent.
 */
class PaymentDialog(private val activity: Activity) : Dialog(activity, R.style.common_dialog_transparent) {
    /**
     * Null until initPayAmount; an empty string is then sent.
     */
    private var goodsType: String? = null

    init {
        setContentView(R.layout.dialog_pay)
        window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.bottom_anim_style)
        }
        findViewById<View>(R.id.iv_back).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_pay).setOnClickListener { pay() }
    }

    fun initPayAmount(price: String?, goodsType: String?) {
        this.goodsType = goodsType
        // A null price shows just the ¥ sign.
        findViewById<TextView>(R.id.tv_price).text = "¥${price ?: ""}"
    }

    private fun pay() {
        // Returns silently when the activity is not a LifecycleOwner, because load binds to a
        // lifecycle.
        val owner = activity as? LifecycleOwner ?: return
        val token = PrefUtils.getString("token", "")
        owner.load { ServiceAPI.apiService.paySignAsync(token, goodsType ?: "").await() }
            .thenGetData { sign ->
                // The SDK blocks while paying, so it runs on the background pool.
                val result = withContext(background) { PayTask(activity).payV2(sign?.orderString ?: "", true) }
                // Only resultStatus "9000" counts as success. Any other status reports the memo,
                // trimmed when there is none.
                val event = if (result["resultStatus"] == "9000") PayResultEvent("支付成功", true)
                else PayResultEvent("支付未完成 ${result["memo"] ?: ""}".trim(), false)
                EventBus.getDefault().post(event)
                dismiss()
            }
    }
}
