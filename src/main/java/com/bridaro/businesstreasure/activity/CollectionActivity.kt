/*
 * Builds a two-page screen where a ViewPager2 and a TabLayout stay in sync, each tab drawn from a
 * custom layout. loadData fills the shared tabs list, then setAdapter wires the adapter, a
 * page-change callback and a TabLayoutMediator. The mediator and setTabSelect both read tabs by
 * position, so the list must be filled before setAdapter runs. Selecting a page, by swipe or by
 * tab, restyles every tab label: the current one larger and bold, the others smaller and normal.
 */
package com.bridaro.businesstreasure.activity

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.adapter.CollectionTabPageAdapter
import com.bridaro.businesstreasure.base.BaseActivity
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.utils.extensions.inflate
import com.bridaro.businesstreasure.utils.extensions.pt2px
import kotlinx.android.synthetic.main.activity_collection.*
import kotlinx.android.synthetic.main.tab_item_case.view.*

/**
 * 收藏
 */
class CollectionActivity : BaseActivity() {

    // Tab titles by page index, shared by the adapter, the mediator's tab builder and
    // setTabSelect, so its order fixes the page order.
    private val tabs = arrayListOf<PictureTypeRes>()
    override fun setupViews() {
        setListener()
    }

    private fun setListener() {
        iv_back.setOnClickListener { finish() }
    }

    override fun loadData() {
        // Only typeName is read in this class; two entries give two pages and two tabs.
        tabs.add(PictureTypeRes("", "案例库", null))
        tabs.add(PictureTypeRes("", "创业故事", null))
        // Runs after both entries exist, since the mediator reads tabs[position] when it builds
        // each tab.
        setAdapter()
    }

    private fun setAdapter() {
        viewpage.adapter = CollectionTabPageAdapter(this, tabs)
        viewpage.isUserInputEnabled = true
        viewpage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Restyle all labels whenever the current page changes.
                setTabSelect(position)
            }
        })
        TabLayoutMediator(tabLayout, viewpage) { tab, position ->
            val view = tabLayout.inflate(R.layout.tab_item_case)
            view.content.text = tabs[position].typeName
            // Page 0 is the page shown first, so its label gets the selected style (69pt, bold)
            // from the start, matching what setTabSelect gives a selected tab.
            if (position == 0) {
                view.content?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 69.pt2px().toFloat())
                view.content?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            tab.customView = view
        }.attach()
    }

    private fun setTabSelect(position: Int) {
        // Walks every tab index; for example position 1 makes tab 1 69pt bold and tab 0 46pt
        // normal. If getTabAt or customView is null, the ?. chain skips that tab.
        tabs.forEachIndexed { index, _ ->
            val content = tabLayout.getTabAt(index)?.customView?.findViewById<TextView>(R.id.content)
            if (position == index) {
                content?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 69.pt2px().toFloat())
                content?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                content?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46.pt2px().toFloat())
                content?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    override fun initView(): Int {
        return R.layout.activity_collection
    }
}
