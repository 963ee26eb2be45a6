/*
 * Carries a payment result message and a flag saying whether the payment succeeded.
 */
package com.bridaro.businesstreasure.bean.event

class PayResultEvent(
    var msg: String = "",
    var success: Boolean = false
)
