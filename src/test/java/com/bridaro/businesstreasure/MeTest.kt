/*
 * Robolectric checks of the two account tabs of the main screen: tab index 4 (MeFragment) and tab
 * index 5 (MeFragment1). They cover the texts shown when logged out, the phone, ID, name and post
 * shown once logged in with a saved card, and which activity each clickable entry starts. page
 * opens a fresh MainActivity, selects the tab and returns the single fragment of the requested
 * type. It stores that activity in main, so started activities are later read from whichever
 * activity the last page call built.
 */
package com.bridaro.businesstreasure

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.bridaro.businesstreasure.activity.*
import com.bridaro.businesstreasure.bean.LoginResp
import com.bridaro.businesstreasure.fragment.MeFragment
import com.bridaro.businesstreasure.fragment.MeFragment1
import com.bridaro.businesstreasure.utils.PrefUtils
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MeTest : AppTest() {
    /**
     * Reassigned by every page call, so check in entriesOpenTheirPages reads starts from the
     * activity of the page it was given.
     */
    private lateinit var main: MainActivity

    /** Opens the main screen on tab [tab] and returns that page. */
    private inline fun <reified F : Fragment> page(tab: Int): F {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { true }
        val root = main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until root.childCount).map(root::getChildAt).filterIsInstance<TabLayout>().single().getTabAt(tab)!!.select()
        waitFor { true }
        // single() fails if the fragment manager holds no fragment of type F or more than one.
        return main.supportFragmentManager.fragments.filterIsInstance<F>().single()
    }

    private fun Fragment.view(id: Int) = requireView().findViewById<View>(id)
    private fun Fragment.txt(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun loggedOut() {
        val me = page<MeFragment>(4)
        // When logged out, the ID line shows only its label with nothing after it, and the member
        // button stays invisible.
        assertEquals(listOf("未登录", "ID：", "登录/注册", "开通会员无限看"), listOf(R.id.tv_phone, R.id.tv_id, R.id.tv_login, R.id.member_level).map { me.txt(it) })
        assertEquals(View.INVISIBLE, me.view(R.id.tv_member).visibility)
        val me1 = page<MeFragment1>(5)
        assertEquals("点击登录", me1.txt(R.id.tv_name))
        assertEquals(View.GONE, me1.view(R.id.tv_post).visibility)
    }

    @Test
    fun loggedInShowsServerData() {
        val token = logIn()
        saveCard(token, "张三")
        val phone = JSON.parseObject(PrefUtils.getString("user_info", ""), LoginResp::class.java).phone
        val me = page<MeFragment>(4)
        // The expected phone is read back from the user_info preference that the login wrote. The
        // page fills it in asynchronously, so the test waits for it instead of asserting at once.
        waitFor { me.txt(R.id.tv_phone) == phone }
        // Once logged in, the ID line ends with the token returned by logIn, and the member button
        // shows 开通会员.
        assertEquals(listOf("ID：$token", "开通会员无限看", "开通会员"), listOf(R.id.tv_id, R.id.member_level, R.id.tv_member).map { me.txt(it) })
        assertEquals(View.VISIBLE, me.view(R.id.tv_member).visibility)
        val me1 = page<MeFragment1>(5)
        waitFor { me1.txt(R.id.tv_name) == "张三" }
        // The name given to saveCard comes back as tv_name. The post text 经理 is expected even
        // though this test never passes it.
        assertEquals("经理", me1.txt(R.id.tv_post))
        assertEquals(View.VISIBLE, me1.view(R.id.tv_post).visibility)
    }

    @Test
    fun entriesOpenTheirPages() {
        // Taps each entry and compares the class of the next started activity. nextStartedActivity
        // removes the intent it returns, so each tap is checked against its own start. A tap that
        // starts nothing gives null and fails.
        fun check(f: Fragment, vararg entries: Pair<Int, Class<*>>) = entries.forEach { (id, cls) ->
            f.view(id).performClick()
            assertEquals(cls.name, shadowOf(main).nextStartedActivity?.component?.className)
        }
        check(page<MeFragment>(4), R.id.ll_connect to ConnectActivity::class.java, R.id.ll_policy_user to WebViewActivity::class.java,
            R.id.ll_policy_privacy to WebViewActivity::class.java, R.id.ll_setting to SettingActivity::class.java,
            R.id.tv_member to MemberCenterActivity::class.java, R.id.tv_login to LoginActivity::class.java, R.id.ll_collect to CollectionActivity::class.java)
        // No logIn call is made in this test, so both the name and the avatar are expected to lead
        // to the login screen.
        check(page<MeFragment1>(5), R.id.tv_name to LoginActivity::class.java, R.id.tv_image to LoginActivity::class.java,
            R.id.ll_qr to ScanQrCodeActivity::class.java, R.id.ll_about to AboutActivity::class.java, R.id.ll_setting to SettingActivity::class.java)
    }
}
