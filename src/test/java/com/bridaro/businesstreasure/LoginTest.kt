/*
 * Tests the login screen against the local server: a full SMS login, the order of its input
 * checks, the policy link and the phone number rule. sendSms requests a code and waits for the
 * success toast, and the code sent is then read from the server.
 */
package com.bridaro.businesstreasure

import com.alibaba.fastjson.JSON
import com.bridaro.businesstreasure.activity.LoginActivity
import com.bridaro.businesstreasure.activity.MainActivity
import com.bridaro.businesstreasure.activity.WebViewActivity
import com.bridaro.businesstreasure.bean.LoginResp
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.RegexUtils
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {
    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Polls because the SMS request returns on a background thread.
     */
    private fun LoginActivity.sendSms(phone: String) {
        et_phone.setText(phone)
        btn_sms.performClick()
        waitFor { toast() == "验证码发送成功" }
    }

    @Test
    fun logsInWithTheSmsCode() {
        val phone = "13700000001"
        val login = open()
        val label = login.btn_sms.text.toString()
        login.sendSms(phone)
        // After a code is sent, the button is disabled and its label changes.
        assertFalse(login.btn_sms.isEnabled)
        assertNotEquals(label, login.btn_sms.text.toString())
        // The code the server issued for this phone.
        login.et_sms.setText(server.lastCode(phone))
        login.cb_agree.isChecked = true
        login.tv_login.performClick()
        // Login finishes the screen asynchronously after the login call returns.
        waitFor { login.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        // The stored token equals the uuid in the stored user JSON.
        val user = JSON.parseObject(PrefUtils.getString("user_info", ""), LoginResp::class.java)
        assertEquals(phone, user.phone)
        assertEquals(user.uuid, PrefUtils.getString("token", ""))
    }

    @Test
    fun loginChecksInOrder() {
        // Each tap on a fresh page: tv_login drops taps within 3 s of the last.
        fun tap(phone: String, sent: Boolean, code: String, agree: Boolean): String? = open().run {
            // sent chooses whether a code was requested, which decides the second check.
            if (sent) sendSms(phone) else et_phone.setText(phone)
            et_sms.setText(code)
            cb_agree.isChecked = agree
            tv_login.performClick()
            // A failed check never leaves the login screen.
            assertNull(shadowOf(this).nextStartedActivity)
            toast()
        }
        // A 10-digit phone fails the format check before anything else.
        assertEquals("请输入正确的手机号", tap("1370000000", false, "1", true))
        assertEquals("请先获取验证码", tap("13700000002", false, "1", true))
        // An empty code is reported before the unchecked agreement box.
        assertEquals("验证码不可为空", tap("13700000002", true, "", false))
        assertEquals("请勾选权益", tap("13700000002", true, "1", false))
        // None of the failed attempts stored a token.
        assertEquals("", PrefUtils.getString("token", ""))
    }

    @Test
    fun policyLinkOpensWebPage() {
        val login = open()
        login.tv_policy_user.performClick()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component?.className)
        // The user policy link opens a web page with this URL.
        assertEquals("http://policy.example/policy/user_policy.html", next.getStringExtra("h5Url"))
    }

    @Test
    fun telRule() {
        // The 11-digit number passes. Ten or twelve digits, a leading 2 and a trailing letter all
        // fail.
        assertTrue(RegexUtils.isTel("13912345678"))
        listOf("1391234567", "139123456789", "23912345678", "1391234567a").forEach { assertFalse(it, RegexUtils.isTel(it)) }
    }
}
