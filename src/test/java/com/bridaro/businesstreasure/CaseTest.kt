/*
 * Tests the case library page and the case detail screen against the local server. ListScreenTest
 * gives list tests their shared helpers: list() waits until a page's list holds an expected number
 * of rows, settle() advances the main looper clock so rows get laid out, and the row helpers read
 * texts, counts, star icons and labels from a laid-out row. call() makes API calls from the test
 * itself to check what the app did on the server.
 */
package com.bridaro.businesstreasure

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bridaro.businesstreasure.activity.CaseInfoActivity
import com.bridaro.businesstreasure.activity.LoginActivity
import com.bridaro.businesstreasure.activity.MainActivity
import com.bridaro.businesstreasure.activity.MemberCenterActivity
import com.bridaro.businesstreasure.fragment.CaseFragment
import com.bridaro.businesstreasure.fragment.CaseItemFragment
import com.bridaro.businesstreasure.net.ApiService
import com.bridaro.businesstreasure.net.BaseResponse
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.extensions.loadImageUrl
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Base of the tests of list screens: helpers to reach rows and the server. */
abstract class ListScreenTest : AppTest() {
    /** Lets animations and layout run: the main looper's clock moves on a second. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** The data of an API call made by the test itself. */
    fun <T> call(block: ApiService.() -> Deferred<BaseResponse<T>>): T = runBlocking { ServiceAPI.apiService.block().await().data }

    /** The list of [act]'s first [F] page, once it holds [n] rows. */
    inline fun <reified F : Fragment> list(act: FragmentActivity, n: Int): RecyclerView {
        // Looked up again on each poll, because the fragment and its view may not exist yet when
        // polling starts.
        var rv: RecyclerView? = null
        waitFor { rv = act.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view?.findViewById(R.id.rc_view); rv?.adapter?.itemCount == n }
        // The adapter count can match before the rows are laid out; without this, row() may find
        // no view holder.
        settle()
        return rv!!
    }

    /**
     * Null until that position is laid out, so the !! fails fast on a row that is off screen.
     */
    fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Strips the suffix and parses the number: "12收藏" gives 12.
     */
    fun View.count(id: Int) = text(id).removeSuffix("收藏").toInt()
    /**
     * The resource id the star's drawable was created from, so icons can be compared as R.mipmap
     * ids.
     */
    fun View.star() = shadowOf(findViewById<ImageView>(R.id.iv_star).drawable).createdFromResId
    /**
     * The texts of the label views, in layout order.
     */
    fun View.labels() = findViewById<LinearLayout>(R.id.ll_label).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } }
}

class CaseTest : ListScreenTest() {
    @Test
    fun typesAsTabsPagedListRefreshAndCollect() {
        val token = logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first page holds 10 cases.
        val list = list<CaseItemFragment>(main, 10)
        val tabs = main.supportFragmentManager.fragments.first { it is CaseFragment }.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("名片设计", "品牌标志", "门店招牌"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.text(R.id.content) })
        assertEquals("简约商务", list.row(0).text(R.id.tv_view))
        val refresh = list.parent as SmartRefreshLayout
        refresh.autoLoadMore()
        // Loading more adds a second page, for 12 rows in all.
        waitFor { settle(); list.adapter!!.itemCount == 12 }
        // Retried until the end-of-list toast shows; a further load adds no rows.
        waitFor { refresh.autoLoadMore(); settle(); toast() == "没有下一页了" }
        assertEquals(12, list.adapter!!.itemCount)
        // A refresh drops back to the first page of 10.
        waitFor { refresh.autoRefresh(); settle(); list.adapter!!.itemCount == 10 }

        val n = list.row(0).count(R.id.tv_star)
        list.row(0).findViewById<View>(R.id.iv_star).performClick()
        waitFor { toast() == "操作成功" }
        // The first row is picture "1" on the server, and its collect count went up by one.
        assertEquals(n + 1, call { viewPicDetailAsync("1", token) }.pictureInfo!!.collectCount)
        // The collected picture is now the only entry in the user's collected list.
        assertEquals(listOf(1L), call { userOpreateListAsync(token, 10, 1) }.map { it.id })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a body that is no image fails to decode
    fun caseDetailAsNonMember() {
        // Opened with no user logged in, the detail screen sends to login and closes.
        val out = Robolectric.buildActivity(CaseInfoActivity::class.java).setup().get()
        assertEquals(LoginActivity::class.java.name, shadowOf(out).nextStartedActivity.component?.className)
        assertTrue(out.isFinishing)

        val token = logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val row = list<CaseItemFragment>(main, 10).row(0)
        val n = row.count(R.id.tv_star)
        row.performClick()
        val info = Robolectric.buildActivity(CaseInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val img = info.findViewById<SubsamplingScaleImageView>(R.id.lv_img)
        // The image is decoded in the background; a positive height means it has loaded.
        waitFor { img.sHeight > 0 }
        val v = info.window.decorView
        assertEquals(listOf("简约商务", "${n}收藏"), listOf(v.text(R.id.tv_title), v.text(R.id.tv_star)))
        assertEquals(listOf("商务", "简约"), v.labels())
        // The member upsell is shown to a user who is not a member.
        assertTrue(v.findViewById<View>(R.id.rl_vip).isVisible)
        // The server's picture is 360x640: a non-member gets its top half.
        assertEquals(listOf(360, 320), listOf(img.sWidth, img.sHeight))
        // Loads a URL whose body is not an image.
        img.loadImageUrl("${ServiceAPI.host}/pic/none") // a picture that fails to load
        val loading = ShadowDialog.getLatestDialog()
        // The loading dialog must close even when decoding fails.
        waitFor { !loading.isShowing }

        val toasts = ShadowToast.shownToastCount()
        v.findViewById<View>(R.id.iv_star).performClick()
        // On the detail screen, collecting updates the count text in place.
        waitFor { v.text(R.id.tv_star) == "${n + 1}收藏" }
        assertEquals(n + 1, call { viewPicDetailAsync("1", token) }.pictureInfo!!.collectCount)
        // Collecting here shows no toast, unlike on the list.
        assertEquals(toasts, ShadowToast.shownToastCount())

        v.findViewById<View>(R.id.tv_open_vip).performClick()
        // The open-member button leads to the member center.
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(info).nextStartedActivity.component?.className)
    }
}
