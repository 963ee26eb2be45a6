/*
 * Checks of app-wide rules. A failed login answer shows the server's message, starts nothing and
 * stores no token. The parse helpers fall back to 0 on bad or null input and truncate numbers.
 * finaly runs its block only once the job completes, and second drops milliseconds. ActivityHelper
 * tracks the current and previous activities, and the test shows what finishing and exiting do to
 * them.
 */
package com.bridaro.businesstreasure

import com.bridaro.businesstreasure.activity.AboutActivity
import com.bridaro.businesstreasure.activity.LoginActivity
import com.bridaro.businesstreasure.utils.ActivityHelper
import com.bridaro.businesstreasure.utils.PrefUtils
import com.bridaro.businesstreasure.utils.extensions.parseDouble
import com.bridaro.businesstreasure.utils.extensions.parseFloat
import com.bridaro.businesstreasure.utils.extensions.parseInt
import com.bridaro.businesstreasure.utils.extensions.parseLong
import com.bridaro.businesstreasure.utils.extensions.finaly
import com.bridaro.businesstreasure.utils.extensions.second
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Date

class RulesTest : AppTest() {
    @Test
    fun thenGetDataToastsTheMsgOfAFailedAnswerAndSkipsTheBlock() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.et_phone.setText("13700000001")
        login.btn_sms.performClick()
        // The sent code is never read back, so the typed code 12345 is expected to be rejected
        // with 验证码错误.
        waitFor { toast() == "验证码发送成功" }
        login.et_sms.setText("12345")
        login.cb_agree.isChecked = true
        login.tv_login.performClick()
        waitFor { toast() == "验证码错误" }
        assertNull(shadowOf(login).nextStartedActivity)
        // An empty token, equal to the default, confirms that no non-empty token was stored after
        // the rejected login.
        assertEquals("", PrefUtils.getString("token", ""))
    }

    @Test
    fun anyParsing() {
        // Worked cases: "1.5" gives 0, not 1, so decimal strings are not parsed. 2^32+5 gives 5,
        // keeping the low 32 bits as a Long-to-Int conversion does. 2.9 and -2.9 give 2 and -2,
        // truncating toward zero. Empty, non-numeric and null inputs give 0.
        assertEquals(listOf(7, 0, 0, 0, 5, 2, -2, 0), listOf("7", "1.5", "", "x", (1L shl 32) + 5, 2.9, -2.9, null).map { it.parseInt() })
        // The Long, Double and Float parsers also give 0 on bad or null input, and 3.9 becomes 3
        // as a Long.
        assertEquals(listOf(0L, 0.0, 0f, 3L), listOf("x".parseLong(), "x".parseDouble(), null.parseFloat(), 3.9.parseLong()))
    }

    @Test
    fun finalyRunsWhenTheJobCompletes() {
        val job = Job()
        var ran = false
        job.finaly { ran = true }
        assertFalse(ran)
        job.complete()
        assertTrue(ran)
    }

    @Test
    fun secondTruncatesMilliseconds() = assertEquals(1700000000L, Date(1700000000999).second())

    @Test
    fun activityHelper() {
        val helper = ActivityHelper.getInstance()
        helper.clearAll()
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val b = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertSame(b, helper.currentActivity)
        assertSame(a, helper.preActivity)
        // As asserted below, finishCurrentActivity removes b from the helper without finishing it.
        // a becomes current, and no previous activity remains.
        helper.finishCurrentActivity()
        assertFalse(b.isFinishing)
        assertSame(a, helper.currentActivity)
        assertNull(helper.preActivity)
        // exitApp finishes only the activities the helper still holds, so b, already removed,
        // stays unfinished, and nothing is left current.
        helper.exitApp()
        assertTrue(a.isFinishing)
        assertFalse(b.isFinishing)
        assertNull(helper.currentActivity)
    }
}
