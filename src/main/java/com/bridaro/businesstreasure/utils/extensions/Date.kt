/*
 * Converts a Date to whole epoch seconds, and checks the saved user's VIP status against a date by
 * parsing login JSON from preferences on every call.
 */
package com.bridaro.businesstreasure.utils.extensions

import com.alibaba.fastjson.JSON
import com.bridaro.businesstreasure.bean.LoginResp
import com.bridaro.businesstreasure.utils.PrefUtils
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Drops the last three digits of the millisecond string, so 1700000000123 becomes 1700000000.
 */
fun Date.second(): Long {
    var time = this.time.toString()
    time = time.substring(0, time.length - 3)
    return time.toLong()
}

/**
 * VIP是否未过期
 */
fun Date.isVipTime(): Boolean {
    val infoStr = PrefUtils.getString("user_info", "")
    val loginResp: LoginResp? = JSON.parseObject(infoStr, LoginResp::class.java)
    // A missing or unparsable record, or isSvip not exactly true, counts as not VIP.
    if (loginResp?.isSvip!=true) {
        return false
    }

    return this.before(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(loginResp.expireDate))
}
