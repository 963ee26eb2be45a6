/*
 * Groups type and typeName with typeList, whose elements are untyped Any values.
 */
package com.bridaro.businesstreasure.bean

import java.io.Serializable

data class PictureTypeRes (
    var type: String?,
    var typeName: String?,
    var typeList: List<Any>?,
) : Serializable
