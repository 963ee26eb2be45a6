/*
 * Converts between pt and px by delegating to AdaptScreenUtils.
 */
package com.bridaro.businesstreasure.utils.extensions

import com.bridaro.businesstreasure.utils.AdaptScreenUtils

fun Int.pt2px(): Int {
    return AdaptScreenUtils.pt2Px(this)
}

fun Int.px2pt():Int{
    return AdaptScreenUtils.px2Pt(this)
}
