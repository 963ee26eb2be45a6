/*
 * Robolectric checks of the settings and side screens. Logout and the three-step account
 * cancellation must each leave the stored token and user info empty. The about page must show the
 * version, the contact page must save its QR and copy its email, and the web page must load the
 * URL passed as h5Url. The helpers build an activity through setup, tap a view by id, and read the
 * class of the next started activity, which Robolectric consumes on reading.
 */
package com.bridaro.businesstreasure

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.bridaro.businesstreasure.activity.*
import com.bridaro.businesstreasure.utils.PrefUtils
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SettingsTest : AppTest() {
    private fun <A : Activity> open(cls: Class<A>, intent: Intent? = null) = Robolectric.buildActivity(cls, intent).setup().get()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.started() = shadowOf(this).nextStartedActivity?.component?.className
    /**
     * The default "-" makes a removed key fail the check, so both keys must still be present and
     * hold empty strings.
     */
    private fun assertLoggedOut() = assertEquals(listOf("", ""), listOf("token", "user_info").map { PrefUtils.getString(it, "-") })

    @Test
    fun logOut() {
        logIn()
        val settings = open(SettingActivity::class.java)
        settings.tap(R.id.ll_login_out)
        assertLoggedOut()
        // Logging out must start the login screen and finish the settings screen.
        assertEquals(LoginActivity::class.java.name, settings.started())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun accountCancellation() {
        logIn()
        val settings = open(SettingActivity::class.java)
        settings.tap(R.id.ll_account_cancellation)
        assertEquals(AccountCancellationAgreeActivity::class.java.name, settings.started())
        // Each screen is built directly instead of from the started intent, so it gets no extras.
        val agree = open(AccountCancellationAgreeActivity::class.java)
        agree.tap(R.id.tv_account_cancel)
        assertEquals("请阅读并同意以上注销须知", toast())
        // With the box unticked, the tap only shows the toast and starts nothing.
        assertNull(agree.started())
        agree.findViewById<CheckBox>(R.id.cb_agree).isChecked = true
        agree.tap(R.id.tv_account_cancel)
        assertEquals(AccountCancellationActivity::class.java.name, agree.started())
        val cancel = open(AccountCancellationActivity::class.java)
        cancel.tap(R.id.tv_exit)
        assertLoggedOut()
        // Confirming on the last screen must leave the token and user info empty and finish that
        // screen.
        assertTrue(cancel.isFinishing)
    }

    @Test
    fun aboutShowsVersion() {
        assertEquals("V1.0.1", open(AboutActivity::class.java).findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun contactSavesQrAndCopiesEmail() {
        // Write-storage permission is granted to the app before the contact screen opens, and the
        // save is then expected to report success.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val contact = open(ConnectActivity::class.java)
        contact.tap(R.id.tv_save)
        assertEquals("保存成功", toast())
        contact.tap(R.id.tv_save_email)
        val clip = contact.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The copied text must equal the email shown on screen, whatever that is, not a fixed
        // string.
        assertEquals(contact.findViewById<TextView>(R.id.tv_email).text.toString(), clip)
        assertEquals("复制成功", toast())
    }

    @Test
    fun webPageLoadsUrl() {
        val url = "http://policy.example/a.html"
        val web = open(WebViewActivity::class.java, Intent().putExtra("h5Url", url))
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.view_web)).lastLoadedUrl)
    }
}
