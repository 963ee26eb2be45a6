/*
 * Holds one contact's record in mutable, nullable fields, so callers must check each value for
 * null before use.
 */
package com.bridaro.businesstreasure.bean

/**
 * Only id and userId default to 0; every other field defaults to null.
 */
data class FriendInfoBean(
    var id: Int? = 0, // 0
    var userId: Int? = 0, // 0
    var code: String? = null,
    var userName: String? = null,
    var companyName: String? = null,
    var postName: String? = null,
    var phone: String? = null,
    var wxName: String? = null,
    var email: String? = null,
    var createTime: String? = null,
    var details: String? = null,
    var imgUrl: String? = null,
    var noticeTime: String? = null,
    var isNotice: Int? = null,
)
