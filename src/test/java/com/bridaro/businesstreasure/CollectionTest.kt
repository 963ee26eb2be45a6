/*
 * Checks the collection screen: one case and one story are collected through the API, each shows
 * on its tab with the collected star, and tapping the star removes it on the server.
 */
package com.bridaro.businesstreasure

import android.view.View
import com.bridaro.businesstreasure.activity.CollectionActivity
import com.bridaro.businesstreasure.fragment.CollectionCaseItemFragment
import com.bridaro.businesstreasure.fragment.CollectionStoryItemFragment
import kotlinx.android.synthetic.main.activity_collection.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class CollectionTest : ListScreenTest() {
    @Test
    fun collectedListedAndUncollected() {
        val token = logIn()
        // Collects case "2" and story "3" directly, so each tab has exactly one row.
        call { userOpreateLogAsync(token, "2", "COLLECT", "ADD") }
        call { userStoryOpreateLogAsync(token, "3", "COLLECT", "ADD") }
        val act = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        assertEquals(listOf("案例库", "创业故事"), (0 until act.tabLayout.tabCount).map { act.tabLayout.getTabAt(it)!!.customView!!.text(R.id.content) })

        val case = list<CollectionCaseItemFragment>(act, 1).row(0)
        // A collected row shows the filled star.
        assertEquals(listOf("科技蓝", R.mipmap.icon_star_y), listOf(case.text(R.id.tv_view), case.star()))
        case.findViewById<View>(R.id.iv_star).performClick()
        // Uncollecting is checked on the server, polled because the request is asynchronous.
        waitFor { call { userOpreateListAsync(token, 10, 1) }.isEmpty() }

        // Switching tabs creates the story page, and only then can list() find it.
        act.viewpage.currentItem = 1
        val story = list<CollectionStoryItemFragment>(act, 1).row(0)
        assertEquals(listOf("乡村电商", R.mipmap.icon_star_y), listOf(story.text(R.id.tv_view), story.star()))
        story.findViewById<View>(R.id.iv_star).performClick()
        waitFor { call { userCollectListAsync(token, 10, 1) }.isEmpty() }
    }
}
