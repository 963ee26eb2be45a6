/*
 * Provides Glide helpers for ImageView and SubsamplingScaleImageView targets, plus a base64
 * encoder for images. The zoomable-image loader wraps each load in a shared loading dialog and
 * shows only the top half of the bitmap unless Date().isVipTime() is true. Every helper loads
 * asynchronously, and the two callback-based ones act only when Glide delivers a bitmap.
 */
package com.bridaro.businesstreasure.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.bridaro.businesstreasure.dialog.LoadingDialog
import java.util.Date

fun ImageView.loadImage(id: Int?) {
    Glide.with(context).load(id).into(this)
}

fun ImageView.loadAvatarImage(id: Int) {
    Glide.with(context).load(id).apply(RequestOptions.bitmapTransform(CircleCrop())).into(this)
}

fun ImageView.loadAvatarImageUrl(url: Any?) {
    Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(CircleCrop()))
        .into(this)
}

fun ImageView.loadImageUrl(url: String?) {
    Glide.with(context).load(url).into(this)
}

/**
 * The corner radius is given in pt and converted to px, so the default of 58 scales with the
 * screen.
 */
fun ImageView.loadFilletImageUrl(image: Any?, corners: Int = 58) {
    Glide.with(context).load(image)
        .apply(RequestOptions.bitmapTransform(RoundedCorners(corners.pt2px())))
        .into(this)
}

/**
 * Decodes into a custom target and sets the bitmap directly rather than binding the request to the
 * view.
 */
fun ImageView.loadImageUrlNoCache(url: String?) {
    Glide.with(context).asBitmap().load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                setImageBitmap(resource)
            }

            // Nothing is reset here, so the last bitmap stays on the view after the request is
            // cleared.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * Shared by every zoomable-image load, so the latest result overwrites any earlier one.
 */
private var tempBitmap: Bitmap? = null

fun SubsamplingScaleImageView.loadImageUrl(url: String?) {
    // Shown before loading. The ready, cleared and failed callbacks hide it and reset the shared
    // instance.
    LoadingDialog.getInstance(context).show()
    Glide.with(context).asBitmap().load(url)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                bitmap: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // 非VIP只显示上半部分
                tempBitmap = if (!Date().isVipTime()) {
                    Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height / 2
                    )
                } else {
                    bitmap
                }

                tempBitmap?.let { setImage(ImageSource.bitmap(it)) }
                closeDialog()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                closeDialog()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                closeDialog()
            }

            private fun closeDialog() {
                LoadingDialog.getInstance(context).hide()
                // Clearing the instance makes the next getInstance call create a dialog for the
                // current context.
                LoadingDialog.setInstance(null)
            }
        })
}


/**
 * The bitmap is fitted within 300x300 before encoding, and back is called only when decoding
 * succeeds.
 */
fun Context.image2Base64(image: Any?, back: (String) -> Unit) {
    Glide.with(this).asBitmap().load(image)
        .fitCenter().override(300, 300)
        .into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                bitmap: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                back(Base64Util.bitmapToBase64(bitmap))
            }

            override fun onLoadCleared(placeholder: Drawable?) {

            }
        })
}
