/*
 * Shows a tabbed pager of picture types fetched from the service. The lazy load fills the shared
 * tabs list, and only after that is the ViewPager2 given a CaseTabPageAdapter and linked to the
 * TabLayout. A mediator inflates a custom text view for each tab. A page-change callback then
 * restyles those texts, so setTabSelect relies on the custom views created during attach.
 */
package com.bridaro.businesstreasure.fragment

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.adapter.CaseTabPageAdapter
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.net.ServiceAPI
import com.bridaro.businesstreasure.utils.extensions.inflate
import com.bridaro.businesstreasure.utils.extensions.load
import com.bridaro.businesstreasure.utils.extensions.pt2px
import com.bridaro.businesstreasure.utils.extensions.refreshData
import com.bridaro.businesstreasure.utils.extensions.thenGetData

class CaseFragment : BaseFragment() {

    /**
     * Backing list shared by the page adapter, the tab labels and setTabSelect, so tab index i
     * reads tabs[i].
     */
    private val tabs= ArrayList<PictureTypeRes>()

    override fun initView(): Int {
        return R.layout.fragment_case
    }

    override fun setupViews() {

    }

    override fun setListener() {

    }

    override fun lazyLoadData() {

        // setAdapter runs only once the fetch yields data and tabs has been refreshed, so the
        // pager and labels are built from the loaded list.
        load {
            ServiceAPI.apiService.appPictureTypeAsync("shengyb").await()
        }.thenGetData {
            tabs.refreshData(it)
            setAdapter()
        }
    }

    private fun setAdapter() {
        // With no host activity, the adapter, the callback and the mediator are all skipped.
        activity?.let {  act ->
            requireView().findViewById<ViewPager2>(R.id.viewpage).adapter = CaseTabPageAdapter(act, tabs)
            requireView().findViewById<ViewPager2>(R.id.viewpage)?.isUserInputEnabled = true

            requireView().findViewById<ViewPager2>(R.id.viewpage).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    setTabSelect(position)
                }
            })
            // Builds each tab from tab_item_case and labels it with the matching type name; attach
            // links tab selection to page selection.
            TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), requireView().findViewById<ViewPager2>(R.id.viewpage)) { tab, i ->
                val view =
                    requireView().findViewById<TabLayout>(R.id.tabLayout).inflate(R.layout.tab_item_case).also { view ->
                        val tvText = view.findViewById<TextView>(R.id.content)
                        tvText.setText(tabs[i].typeName)
                        // The first tab starts in the selected style (69, bold), matching what
                        // setTabSelect applies to the selected position.
                        if (i == 0) {
                            tvText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 69.pt2px().toFloat())
                            tvText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        }
                    }
                tab.customView = view
            }.attach()
        }
    }


    /**
     * Walks every tab index: the one equal to position gets size 69 bold, and all others get 46
     * normal. For example, position 1 of 3 tabs enlarges only tab 1. The null-safe calls skip tabs
     * that lack a custom view.
     */
    private fun setTabSelect(position: Int) {

        for ((index,_) in tabs.withIndex()) {
            val tvText = requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)
                ?.customView?.findViewById<TextView>(R.id.content)

            if (position == index) {
                tvText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 69.pt2px().toFloat())
                tvText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tvText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46.pt2px().toFloat())
                tvText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

}
