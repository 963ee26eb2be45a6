/*
 * One purchase record; every field is null when its key is absent.
 */
package com.bridaro.businesstreasure.bean

data class PayHistoryResp(
    val goodsName: String? = null,
    val buyTime: String? = null,
    val price: String? = null,
    val payStatusName: String? = null,
)
