/*
 * Member profile and super-VIP status; isSvip defaults to false and the rest to null.
 */
package com.bridaro.businesstreasure.bean

data class VipInfoResp(
    val uuid: String? = null,
    val phone: String? = null,
    val headPicUrl: String? = null,
    val levelName: String? = null,
    val svipExpireDate: String? = null,
    val isSvip: Boolean = false,
)
