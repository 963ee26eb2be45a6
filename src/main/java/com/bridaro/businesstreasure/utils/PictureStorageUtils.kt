package com.bridaro.businesstreasure.utils

import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore

object PictureStorageUtils {
    /** Saves the bitmap into the device gallery; true when MediaStore took it. */
    fun isSaveImage(context: Context, bitmap: Bitmap, title: String) =
        MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, title, null) != null
}
