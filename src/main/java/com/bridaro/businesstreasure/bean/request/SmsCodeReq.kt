/*
 * Holds the phone number for an SMS code request and wraps it as a one-entry map of request
 * bodies.
 */
package com.bridaro.businesstreasure.bean.request

import com.bridaro.businesstreasure.net.ServiceAPI
import okhttp3.RequestBody

class SmsCodeReq(
        var phone: String
){
    fun toMutableMap(): Map<String, RequestBody> {
        return mutableMapOf<String, RequestBody>().also { map ->
            map["phone"] = ServiceAPI.toRequestBody(phone)
        }
    }
}
