package com.bridaro.businesstreasure.fragment

import android.os.Bundle

import com.bridaro.businesstreasure.bean.CardInfoBean

fun wrapCardFragmentInstance(cardInfoBean: CardInfoBean):WrapCardFragment{
    val f = WrapCardFragment()
    val bundle = Bundle()
    bundle.putSerializable("cardInfo",cardInfoBean)
    f.arguments = bundle
    return f
}
