package com.bridaro.businesstreasure.bean

/**
 * orderString is the signed order handed to the payment SDK.
 */
data class PaySignResp(
    var orderNo: String?,
    var orderString: String?,
)
