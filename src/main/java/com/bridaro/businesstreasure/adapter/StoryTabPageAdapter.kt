/*
 * Gives one page per tab, each a new StoryItemFragment with no arguments. The tabs decide only how
 * many pages there are, not what each page holds.
 */
package com.bridaro.businesstreasure.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.fragment.StoryItemFragment

class StoryTabPageAdapter(activity: FragmentActivity, private val tabs: List<PictureTypeRes>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int) = StoryItemFragment()
}
