package com.bridaro.businesstreasure.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** The current card at full size, its neighbours scaled down to 85%. */
class LoopTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val scale = 1 - 0.15f * abs(position).coerceAtMost(1f)
        page.scaleX = scale
        page.scaleY = scale
    }
}
