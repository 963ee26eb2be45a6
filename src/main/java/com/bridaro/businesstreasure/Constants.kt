/*
 * Holds the fixed server paths, policy page addresses and storage and intent keys that the screens
 * share; QR_CODE is built from SERVER_HOST when compiled and ends at "code=", so callers append
 * the code value.
 */
package com.bridaro.businesstreasure

object Constants {

    const val SERVER_HOST = "server.example"

    /**
     * Preference key; AccountCancellationActivity blanks this one and USER_INFO_KEY before exiting
     * the app.
     */
    const val TOKEN_KEY = "token"

    const val USER_INFO_KEY = "user_info"

    const val SMS_URL = "api/center/appUser/sendSmsCode"

    const val LOGIN_URL = "api/center/appUser/userLogin"

    const val QR_CODE = "http://${SERVER_HOST}/api/mingpian/visitingCard/createQRImg?code="

    const val SERVER_HOST_KEY = "host"

    /**
     * Intent extra key that AboutActivity uses to hand a page address to WebViewActivity.
     */
    const val H5_URL = "h5Url"

    const val POLICY_USER = "http://policy.example/policy/dz/dz_user_policy.html"

    const val POLICY_VIP = "http://policy.example/policy/dz/dz_vip_policy.html"

    const val POLICY_PRIVACY = "http://policy.example/policy/dz/dz_privacy_policy.html"

    const val WECHAT_PAY_ID: String = ""

}
