package com.bridaro.businesstreasure.utils.extensions

import com.bridaro.businesstreasure.utils.AdaptScreenUtils

/**
 * Converts pt to px through AdaptScreenUtils. px2pt does the reverse.
 */
fun Int.pt2px(): Int {
    return AdaptScreenUtils.pt2Px(this)
}

@JvmName("pt2pxOf") fun pt2px(value: Int) = value.pt2px()

fun Int.px2pt():Int{
    return AdaptScreenUtils.px2Pt(this)
}
