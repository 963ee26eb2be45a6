/*
 * Builds the home screen: six fragments, one per tab, are paged by a ViewPager2 that is tied to a
 * TabLayout with inflated custom tab views. The fragments, titles and icons are all indexed by the
 * same position. All three lists must therefore keep the same length and order.
 */
package com.bridaro.businesstreasure.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.adapter.TabPageAdapterBase
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.fragment.CaseFragment
import com.bridaro.businesstreasure.fragment.FriendListFragment
import com.bridaro.businesstreasure.fragment.MeFragment
import com.bridaro.businesstreasure.fragment.MeFragment1
import com.bridaro.businesstreasure.fragment.MyCardFragment
import com.bridaro.businesstreasure.fragment.StoryFragment
import com.bridaro.businesstreasure.utils.extensions.inflate

/**
 * 首页
 */
class MainActivity : BaseActivity() {
    /**
     * Index i labels fragments[i] and goes with icons[i]. A shorter list throws when the mediator
     * asks for that position.
     */
    private val titles = listOf("名片", "人脉", "案例", "故事", "会员", "我的")
    private val icons = listOf(
        R.drawable.select_tab_icon_my, R.drawable.select_tab_icon_friend, R.drawable.select_tab_icon_case,
        R.drawable.select_tab_icon_story, R.drawable.selector_member, R.drawable.select_tab_icon_me
    )

    override fun initView(): Int {
        return R.layout.activity_main
    }

    override fun setupViews() {
        val fragments = listOf(MyCardFragment(), FriendListFragment(), CaseFragment(), StoryFragment(), MeFragment(), MeFragment1())
        val viewPager = findViewById<ViewPager2>(R.id.viewpage)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        viewPager.adapter = TabPageAdapterBase(this, fragments)
        // Pages change by tab only (the card page has its own horizontal pager); all pages stay
        // alive so each keeps its state.
        viewPager.isUserInputEnabled = false
        // With six fragments the limit is 5, so every page besides the current one is created and
        // kept.
        viewPager.offscreenPageLimit = fragments.size - 1
        // The flags are autoRefresh true and smoothScroll false. Tabs are rebuilt when the
        // adapter's data changes, and a tab tap jumps straight to its page.
        TabLayoutMediator(tabLayout, viewPager, true, false) { tab, position ->
            tab.customView = tabLayout.inflate(R.layout.tab_item).apply {
                findViewById<ImageView>(R.id.iv_icon).setImageResource(icons[position])
                findViewById<TextView>(R.id.tv_title).text = titles[position]
            }
        }.attach()
    }
}
