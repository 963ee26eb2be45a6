/*
 * Shows one CardInfoBean in a CardView; wrapCardFragmentInstance stores the bean in the arguments
 * under "cardInfo", and lazyLoadData reads it back.
 */
package com.bridaro.businesstreasure.fragment

import android.os.Bundle
import com.bridaro.businesstreasure.R
import com.bridaro.businesstreasure.base.BaseFragment
import com.bridaro.businesstreasure.bean.CardInfoBean
import com.bridaro.businesstreasure.view.CardView
import kotlinx.android.synthetic.main.fragment_wrap_card.*

class WrapCardFragment:BaseFragment() {
    private var cardInfo:CardInfoBean? = null

    override fun initView()= R.layout.fragment_wrap_card

    override fun lazyLoadData() {
        // A missing argument or one of another type gives null, which is still passed to setData.
        cardInfo = arguments?.getSerializable("cardInfo") as? CardInfoBean

        cardView.setData(cardInfo)

    }

}

fun wrapCardFragmentInstance(cardInfoBean: CardInfoBean):WrapCardFragment{
    val f = WrapCardFragment()
    val bundle = Bundle()
    bundle.putSerializable("cardInfo",cardInfoBean)
    f.arguments = bundle
    return f
}
