/*
 * Holds the app type and uuid for a member payment request, and turns both into request bodies
 * keyed by field name.
 */
package com.bridaro.businesstreasure.bean.request

import com.bridaro.businesstreasure.net.ServiceAPI
import okhttp3.RequestBody

class MemberPayReq(
    var appType: String,
    var uuid: String
){
    fun toMutableMap(): Map<String, RequestBody> {
        return mutableMapOf<String, RequestBody>().also { map ->
            map["appType"] = ServiceAPI.toRequestBody(appType)
            map["uuid"] = ServiceAPI.toRequestBody(uuid)
        }
    }
}
