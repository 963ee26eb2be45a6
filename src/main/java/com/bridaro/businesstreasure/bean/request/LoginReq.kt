/*
 * Holds the phone number, SMS code and app type for login, and turns them into request bodies
 * keyed by field name.
 */
package com.bridaro.businesstreasure.bean.request

import com.bridaro.businesstreasure.net.ServiceAPI
import okhttp3.RequestBody

class LoginReq(
        var phone: String,
        var smsCode: String,
        var appType: String
){
    /**
     * Each call builds a new map, which is returned as a read-only Map.
     */
    fun toMutableMap(): Map<String, RequestBody> {
        return mutableMapOf<String, RequestBody>().also { map ->
            map["phone"] = ServiceAPI.toRequestBody(phone)
            map["smsCode"] = ServiceAPI.toRequestBody(smsCode)
            map["appType"] = ServiceAPI.toRequestBody(appType)
        }
    }
}
