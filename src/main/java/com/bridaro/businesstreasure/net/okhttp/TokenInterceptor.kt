package com.bridaro.businesstreasure.net.okhttp

import okhttp3.Interceptor
import okhttp3.Response

/** Sends the stored login token as the "token" header of each request. */
class TokenInterceptor(private val token: () -> String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("token", token()).build())
}
