/*
 * Robolectric checks of the main screen after a login. The first test expects six tab titles in a
 * fixed order. The second expects a story page whose visibility hint starts false to build no tabs
 * until the hint is set true. Each test builds MainActivity through its full setup before it reads
 * any views.
 */
package com.bridaro.businesstreasure

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bridaro.businesstreasure.activity.MainActivity
import com.bridaro.businesstreasure.fragment.StoryFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Robolectric

class MainScreenTest : AppTest() {
    @Test
    fun showsSixTabs() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { true }
        // The case page holds a tabLayout too: take the main screen's own, a child of its root.
        val root = main.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // single() fails the test if the root holds no TabLayout child or more than one.
        val tabs = (0 until root.childCount).map(root::getChildAt).filterIsInstance<TabLayout>().single()
        // Each title is read from the tab's custom view. A tab with no custom view or no tv_title
        // throws here instead of giving an empty title.
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString() }
        assertEquals(listOf("名片", "人脉", "案例", "故事", "会员", "我的"), titles)
    }

    @Test
    fun aPageInAContainerLoadsOnceShown() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = StoryFragment().apply { userVisibleHint = false }
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertSame(main.findViewById<View>(android.R.id.content), page.requireView().parent)
        val tabs = page.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // While the hint is false the page has loaded nothing. Setting the hint alone, with no
        // wait, is then expected to produce exactly one tab.
        assertEquals(0, tabs.tabCount)
        page.userVisibleHint = true
        assertEquals(1, tabs.tabCount)
    }
}
