/*
 * Checks CardInfoBean's map and copy rules and how CardView picks its layout and background image
 * from the bean. The view is reused across setData calls, so each call must replace what the last
 * one showed.
 */
package com.bridaro.businesstreasure

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.view.CardView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** What Glide was last asked to load into [view]. */
fun glideModel(view: ImageView): Any? = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)?.let { r ->
    r.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(r)
}

class CardRulesTest : AppTest() {
    @Test
    fun toMapLeavesOutEmptyFieldsAndCloneIsIndependent() {
        // companyName is empty and the other fields are null, which is what toMap is checked
        // against.
        val card = CardInfoBean(userName = "张三", companyName = "", phone = "139", isLike = 0, isNotice = 1, surface = "2")
        // The empty companyName and every null field are left out, the zero isLike is kept, and
        // the Int flags come out as strings.
        assertEquals(mapOf("userName" to "张三", "phone" to "139", "isLike" to "0", "isNotice" to "1", "surface" to "2"), card.toMap())
        val copy = card.clone()
        assertEquals(card, copy)
        // Both a setter on the copy and a property change on the copy must leave the original
        // equal to its starting values.
        copy.setBackground("5").userName = "李四"
        assertEquals(CardInfoBean(userName = "张三", companyName = "", phone = "139", isLike = 0, isNotice = 1, surface = "2"), card)
    }

    @Test
    fun cardViewPicksLayoutBySurfaceAndBackgroundByNumber() {
        val ctx = RuntimeEnvironment.getApplication()
        // The four layouts differ in where the portrait sits.
        fun portrait(v: View) = (v.findViewById<View>(R.id.iv_portrait).layoutParams as RelativeLayout.LayoutParams).rules.toList()
        // Reference portrait rules, one per layout, for comparison with the inflated CardView
        // below.
        val layouts = listOf(R.layout.custom_card1, R.layout.custom_card2, R.layout.custom_card3, R.layout.custom_card4)
            .map { portrait(LayoutInflater.from(ctx).inflate(it, null)) }
        val view = CardView(ctx)
        // Surfaces "1" to "4" pick custom_card1 to custom_card4, and a null surface falls back to
        // the first layout.
        for ((surface, layout) in listOf("1" to 0, "2" to 1, "3" to 2, "4" to 3, null to 0)) {
            view.setData(CardInfoBean(surface = surface))
            assertEquals(surface, layouts[layout], portrait(view))
        }
        // "10" gets icon_card_bg1, not a tenth image.
        for ((bg, image) in listOf("5" to R.mipmap.icon_card_bg5, "9" to R.mipmap.icon_card_bg9, "10" to R.mipmap.icon_card_bg1)) {
            view.setData(CardInfoBean(background = bg))
            assertEquals(bg, image, glideModel(view.findViewById(R.id.iv_bg)))
        }
        // One child after many setData calls shows the old layout is replaced each time.
        view.setData(CardInfoBean(userName = "张三", email = "z@a.cn"))
        assertEquals(1, view.childCount)
        assertEquals("张三", view.findViewById<TextView>(R.id.tv_name).text.toString())
        // Filled email shows its row, and the empty weixin field hides its row.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_email_til).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_weixin_til).visibility)
    }
}
