/*
 * Pages the collection screen. The page count follows the tabs list, but only the position picks
 * the content. With more than two tabs, every page after 0 is another collected-story list.
 */
package com.bridaro.businesstreasure.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.fragment.CollectionCaseItemFragment
import com.bridaro.businesstreasure.fragment.CollectionStoryItemFragment

/** Page 0 lists the collected cases, page 1 the collected stories. */
class CollectionTabPageAdapter(activity: FragmentActivity, private val tabs: List<PictureTypeRes>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount() = tabs.size

    override fun createFragment(position: Int): Fragment =
        if (position == 0) CollectionCaseItemFragment() else CollectionStoryItemFragment()
}
