package com.bridaro.businesstreasure.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bridaro.businesstreasure.bean.PictureTypeRes
import com.bridaro.businesstreasure.fragment.caseItemFragmentInstance

/** One case list page per picture type, in the order of types. */
class CaseTabPageAdapter(activity: FragmentActivity, private val types: List<PictureTypeRes>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount() = types.size

    override fun createFragment(position: Int) = caseItemFragmentInstance(types[position])
}
