package com.bridaro.businesstreasure.utils

import android.content.res.Resources
import com.bridaro.businesstreasure.MyApplication

/**
 * Makes 1pt = screen width / design width px: pt sizes use xdpi / 72 px per pt.
 */
object AdaptScreenUtils {
    fun adaptWidth(resources: Resources, designWidth: Int): Resources {
        val xdpi = resources.displayMetrics.widthPixels * 72f / designWidth
        resources.displayMetrics.xdpi = xdpi
        MyApplication.context.resources.displayMetrics.xdpi = xdpi
        return resources
    }

    fun pt2Px(pt: Int) = (pt * xdpi() / 72f + 0.5f).toInt()

    fun px2Pt(px: Int) = (px * 72f / xdpi() + 0.5f).toInt()

    private fun xdpi() = MyApplication.context.resources.displayMetrics.xdpi
}
