/*
 * Robolectric checks of the membership flow after a login. They cover the member center's plan
 * list and pay button, the payment dialog, and the toast and page state for an unpaid and a paid
 * answer from PayTask. They also cover the orders the API then lists, the pay history screen, and
 * isVipTime as driven by user_info. The paid test sets PayTask.answerPaid and resets it in
 * finally, so later tests get the unpaid answer again.
 */
package com.bridaro.businesstreasure

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alipay.sdk.app.PayTask
import com.bridaro.businesstreasure.activity.MemberCenterActivity
import com.bridaro.businesstreasure.activity.PayHistoryActivity
import com.bridaro.businesstreasure.bean.LoginResp
import com.bridaro.businesstreasure.dialog.PaymentDialog
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.isVipTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.util.Date

class MemberTest : AppTest() {
    /**
     * Waits until the row has a view holder, because the list fills asynchronously. It then reads
     * the given TextViews of that row in the order of ids.
     */
    private fun RecyclerView.texts(row: Int, vararg ids: Int): List<String> {
        waitFor { findViewHolderForAdapterPosition(row) != null }
        return ids.map { findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun payEndsUnpaid() {
        val token = logIn()
        val page = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
        val pay = page.findViewById<TextView>(R.id.tv_pay)
        waitFor { pay.text == "¥30开通会员" }
        val rv = page.findViewById<RecyclerView>(R.id.rv_member_pay)
        // Three plans are expected; row 2 is the yearly plan priced 298.
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals(listOf("年度会员", "298"), rv.texts(2, R.id.tv_member_name, R.id.tv_member_price))
        pay.performClick()
        val dialog = ShadowDialog.getLatestDialog() as PaymentDialog
        assertEquals("¥30", dialog.findViewById<TextView>(R.id.tv_price).text.toString())
        dialog.findViewById<TextView>(R.id.tv_pay).performClick()
        waitFor { toast() != null }
        // The toast joins the fixed text 支付未完成, a space, and the memo of the unpaid answer.
        assertEquals("支付未完成 用户中途取消", toast())
        // An unpaid answer leaves the page open, whereas the paid test expects it to finish.
        assertFalse(page.isFinishing)
        val orders = runBlocking { ServiceAPI.apiService.payHistoryAsync(token).await().data }
        // Exactly one monthly order is expected, still unpaid. The ¥30 tap creates the order
        // before payment, and a cancelled payment keeps it.
        assertEquals(listOf("月度会员" to "未支付"), orders.map { it.goodsName to it.payStatusName })
    }

    @Test
    fun paidAnswerClosesThePage() {
        logIn()
        val page = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
        val pay = page.findViewById<TextView>(R.id.tv_pay)
        waitFor { pay.text == "¥30开通会员" }
        pay.performClick()
        PayTask.answerPaid = true
        try {
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_pay).performClick()
            waitFor { toast() != null }
        } finally {
            // Reset in finally, so a wait that fails here cannot leave later tests receiving paid
            // answers.
            PayTask.answerPaid = false
        }
        assertEquals("支付成功", toast())
        assertTrue(page.isFinishing)
    }

    @Test
    fun historyListsUnpaidOrder() {
        val token = logIn()
        // A QUARTER order is created straight through the API before the history screen opens, so
        // it exists without any tap and is never paid.
        runBlocking { ServiceAPI.apiService.paySignAsync(token, "QUARTER").await() }
        val page = Robolectric.buildActivity(PayHistoryActivity::class.java).setup().get()
        val rv = page.findViewById<RecyclerView>(R.id.rv_pay_history)
        // Row 0 is the order just created, shown with the price ￥78元 and the status 未支付.
        assertEquals(listOf("季度会员", "￥78元", "未支付"), rv.texts(0, R.id.tv_title, R.id.tv_price, R.id.tv_status))
    }

    @Test
    fun vipTime() {
        // Writes a user_info record with only the svip flag and the expiry time set.
        fun vip(svip: Boolean, expire: String) = PrefUtils.putString("user_info", JSON.toJSONString(LoginResp().apply { isSvip = svip; expireDate = expire }))
        // Before vip has written anything in this test, isVipTime is expected to be false. An svip
        // with an expiry in the future then counts, and one with an expiry in the past does not.
        assertFalse(Date().isVipTime())
        vip(true, "2999-01-01 00:00:00")
        assertTrue(Date().isVipTime())
        vip(true, "2000-01-01 00:00:00")
        assertFalse(Date().isVipTime())
    }
}
