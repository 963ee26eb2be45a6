/*
 * Shows a tab strip bound to a ViewPager2 whose pages come from StoryTabPageAdapter over the tabs
 * list. lazyLoadData adds a single entry to tabs and then calls setAdapter. setAdapter builds the
 * adapter, links TabLayout and pager through TabLayoutMediator with a custom view per tab, and
 * registers a page callback. On each page selection setTabSelect restyles every tab label: the
 * selected one large and bold, the rest smaller and normal.
 */
package com.bridaro.businesstreasure.fragment

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.adapter.StoryTabPageAdapter
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.utils.extensions.inflate
import com.bridaro.businesstreasure.utils.extensions.pt2px
import kotlinx.android.synthetic.main.fragment_story.*

class StoryFragment : BaseFragment() {

    // Shared by the pager adapter, the mediator's tab builder and setTabSelect; tab i shows
    // tabs[i].typeName.
    private val tabs = ArrayList<PictureTypeRes>()

    override fun setupViews() {
    }

    override fun lazyLoadData() {
        tabs.add(
            PictureTypeRes(
                "",
                "创业故事",
                null
            )
        )
        setAdapter()
    }


    private fun setAdapter() {
        // Returns without wiring anything when the fragment has no activity, since the adapter
        // needs one.
        val activity = activity ?: return
        viewpage.adapter = StoryTabPageAdapter(activity, tabs)

        viewpage.isUserInputEnabled = true

        viewpage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)

            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setTabSelect(position)
            }


        })

        TabLayoutMediator(
            tabLayout, viewpage
        ) { tab: TabLayout.Tab, i: Int ->
            val view: View = tabLayout.inflate(R.layout.tab_item_case)
            val content = view.findViewById<TextView>(R.id.content)
            content.text = tabs[i].typeName
            // Tab 0 is built with the selected style because the pager starts on page 0, so its
            // label matches what setTabSelect gives the selected tab.
            if (i == 0) {
                content?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 69.pt2px().toFloat())
                content?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            tab.customView = view
        }.attach()
    }


    private fun setTabSelect(position: Int) {
        // Walks every tab index; a null tab or missing customView makes the safe calls skip that
        // tab.
        for ((index, _) in tabs.withIndex()) {
            val textView = tabLayout.getTabAt(index)?.customView
                ?.findViewById<TextView>(R.id.content)  //设置Tablayout的文字
            if (position == index) {
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 69.pt2px().toFloat())
                textView?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46.pt2px().toFloat())
                textView?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }
    }

    override fun initView(): Int {
        return R.layout.fragment_story
    }

    override fun setListener() {
    }

}
