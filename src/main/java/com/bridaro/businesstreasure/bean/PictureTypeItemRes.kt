/*
 * Describes one picture entry in mutable, nullable fields with no defaults, so every argument must
 * be passed.
 */
package com.bridaro.businesstreasure.bean

import java.io.Serializable

/**
 * Implements Serializable, so instances can be written with Java serialization.
 */
data class PictureTypeItemRes(
    var id: Long?,
    var pictureId: Long?,
    var type: String?,
    var classify: String?,
    var imgUrl: String?,
    var imgName: String?,
    var lovers: Int?,
    var downloadCount: Int?,
    var createTime: String?,
    var sort: Int?,
    var collectCount: Int?,
    var isCollect: Int?,
): Serializable
