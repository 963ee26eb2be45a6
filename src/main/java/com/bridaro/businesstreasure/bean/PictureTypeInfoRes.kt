/*
 * Wraps a single picture item, which may be null, under pictureInfo.
 */
package com.bridaro.businesstreasure.bean

data class PictureTypeInfoRes (
    val pictureInfo: PictureTypeItemRes?
)
