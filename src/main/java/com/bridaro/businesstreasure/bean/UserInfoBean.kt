/*
 * Immutable holder of user profile strings.
 */
package com.bridaro.businesstreasure.bean

/**
 * All seven fields default to null, so any may be omitted.
 */
data class UserInfoBean(
    val imgUrl: String? = null,
    val phone: String? = null,
    val headPicUrl: String? = null,
    val companyName: String? = null,
    val postName: String? = null,
    val userName: String? = null,
    val uuid: String? = null,
)
