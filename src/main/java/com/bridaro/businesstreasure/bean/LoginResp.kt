package com.bridaro.businesstreasure.bean

/**
 * A plain class with one no-arg constructor: fastjson does not take a Kotlin class with several.
 */
class LoginResp {
    var uuid: String? = null
    var phone: String? = null
    var headPicUrl: String? = null
    var levelName: String? = null
    var expireDate: String? = null
    var isSvip: Boolean = false
}
