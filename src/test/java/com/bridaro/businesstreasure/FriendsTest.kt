/*
 * Checks the friends page. When another user follows a card, that user's card is listed for the
 * card's owner, who can follow back and then open it. The follow is made through the API, and the
 * rest goes through the main screen's second page.
 */
package com.bridaro.businesstreasure

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bridaro.businesstreasure.activity.CardInfoActivity
import com.bridaro.businesstreasure.activity.MainActivity
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.fragment.FriendListFragment
import com.bridaro.businesstreasure.net.ServiceAPI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FriendsTest : AppTest() {
    @Test
    fun collectorIsListedFollowedBackAndOpened() {
        val b = logIn()
        // b needs a card, as that is what a's friend list shows for b.
        saveCard(b, "李四")
        val a = logIn()
        val card = saveCard(a, "王五")
        // b follows a's card by its code, which puts b's card into a's friend list.
        runBlocking { ServiceAPI.apiService.addNoticeAsync(b, card.code!!).await() }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The friends list is on the main pager's second page.
        main.findViewById<ViewPager2>(R.id.viewpage).currentItem = 1
        val list = main.supportFragmentManager.fragments.filterIsInstance<FriendListFragment>().single().requireView().findViewById<RecyclerView>(R.id.rc_view)
        // Null until the first row is laid out, which the waits below allow for.
        fun row(id: Int) = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(id)
        waitFor { (row(R.id.tv_name) as TextView?)?.text?.toString() == "李四" }
        // The follow button shows while a has not followed b back.
        assertTrue(row(R.id.tv_follow)!!.isVisible)
        row(R.id.tv_follow)!!.performClick()
        // Following back shows a toast and hides the row's button.
        waitFor { toast() == "收藏成功" && row(R.id.tv_follow)?.isVisible == false }
        // a's single friend entry is now marked as followed.
        assertEquals(1, runBlocking { ServiceAPI.apiService.friendListAsync(a).await().data }.single().isNotice)
        row(R.id.cl_item)!!.performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(CardInfoActivity::class.java.name, detail.component?.className)
        // Opening the row passes b's card to the detail screen.
        assertEquals("李四", (detail.getSerializableExtra("cardInfo") as CardInfoBean).userName)
    }
}
