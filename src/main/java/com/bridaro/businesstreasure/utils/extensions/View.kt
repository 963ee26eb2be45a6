/*
 * Extension functions for Android views: drawables from resource IDs, visibility toggles,
 * immersive full-screen mode, lifecycle-bound throttled clicks, child layout inflation, styled
 * labels in a LinearLayout and Bitmap snapshots. Each acts only on its receiver and its context,
 * so they share no state and need no call order.
 */
package com.bridaro.businesstreasure.utils.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.jakewharton.rxbinding3.view.clicks
import com.bridaro.businesstreasure.R

import java.util.concurrent.TimeUnit

fun View.setBackground(@DrawableRes drawableResId: Int) {
    background = ContextCompat.getDrawable(context, drawableResId)
}

/**
 * View是否可见
 */
fun View?.isVisible() = this?.run {
    // Returns true when visible and null otherwise (also null for a null receiver), so INVISIBLE
    // and GONE both give null rather than false.
    if (visibility == View.VISIBLE) true else null
}

fun View?.setVisible(isVisible: Boolean?) {
    this?.run {
        // Both false and null hide the view with GONE, which also frees its layout space.
        visibility = if (isVisible == true) View.VISIBLE else View.GONE
    }
}

/***
 * 全屏沉浸
 */
fun View.fullScreenImmersive() {
    // Flags are applied only on API 19 and above; older devices are left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        this.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    }
}

/**
 * 防抖动接口
 * @param    windowDuration          Long    防抖间隔时间
 */
fun View.setShakeClick(
    lifecycleOwner: LifecycleOwner,
    windowDuration: Long = 3L,
    clickListener: () -> Unit
) {
    // throttleFirst passes the first click and drops further clicks for windowDuration seconds;
    // with the default 3, a second tap 2 seconds later is ignored.
    clicks()
            .throttleFirst(windowDuration, TimeUnit.SECONDS)
            .`as`(lifecycleOwner.bindLifeCycle())
            .subscribe { clickListener.invoke() }
}

fun View.getDrawable(@DrawableRes drawableResId: Int): Drawable? {
   return ContextCompat.getDrawable(context, drawableResId)
}

/**
 * attachToRoot is false, so the parent only supplies layout params and the caller must add the
 * view.
 */
fun ViewGroup.inflate(layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, this, false)

fun LinearLayout.addPictureLabel(string: String) {
    val tv = TextView(context)
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.pt2px().toFloat())
    tv.setTextColor(ContextCompat.getColor(context, R.color.c4E5458))
    tv.setBackground(R.drawable.shape_oval_gray_14)
    tv.setPadding(29.pt2px(), 4.pt2px(), 29.pt2px(), 4.pt2px())
    tv.setTextContent(string)
    addView(tv)
    // Margins are set after addView because the LinearLayout assigns the label's LayoutParams
    // there.
    val params = tv.layoutParams
    if(params is LinearLayout.LayoutParams) {
        params.setMargins(0, 0, 14.pt2px(), 0)
        tv.layoutParams = params
    }
}

fun View.createBitmapFromView(): Bitmap? {
    this.isDrawingCacheEnabled = true
    this.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
    val bitmap = this.drawingCache
    var result: Bitmap? = null
    if (bitmap != null && !bitmap.isRecycled) {
        // Copies the cache bitmap before destroyDrawingCache below releases it; null is returned
        // when the cache is missing or recycled.
        result = Bitmap.createBitmap(bitmap)
        result.copy(Bitmap.Config.ARGB_8888, true)
    }
    this.destroyDrawingCache()
    this.isDrawingCacheEnabled = false
    return result
}
