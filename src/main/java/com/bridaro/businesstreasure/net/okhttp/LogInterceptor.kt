/*
 * Writes one log line before the request leaves and one after the response returns, both tagged
 * OkHttp. When proceed throws, only the first line is logged.
 */
package com.bridaro.businesstreasure.net.okhttp

import com.bridaro.businesstreasure.utils.LogUtils
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request's method and URL and the answer's code. */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        LogUtils.i("OkHttp", "--> ${request.method()} ${request.url()}")
        val response = chain.proceed(request)
        LogUtils.i("OkHttp", "<-- ${response.code()} ${request.url()}")
        return response
    }
}
