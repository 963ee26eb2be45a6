/*
 * Fragment that only gives BaseFragment the fragment_card_info layout to show.
 */
package com.bridaro.businesstreasure.fragment

import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseFragment

class CardItemFragment : BaseFragment() {
    override fun initView(): Int {
        return R.layout.fragment_card_info
    }

}
