/*
 * Builds the one ApiService used for requests: an OkHttp client with 15-second timeouts, logging
 * and token interceptors and the SSLSocketClient socket settings, wrapped by Retrofit with Gson
 * and coroutine adapters. toRequestBody wraps strings as parts for the multipart methods.
 */
package com.bridaro.businesstreasure.net

import com.google.gson.Gson
import com.bridaro.businesstreasure.net.https.SSLSocketClient
import com.bridaro.businesstreasure.net.okhttp.LogInterceptor
import com.bridaro.businesstreasure.net.okhttp.TokenInterceptor
import com.bridaro.businesstreasure.utils.CoroutineCallAdapterFactory
import com.bridaro.businesstreasure.utils.PrefUtils

import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceAPI {

    /**
     * Each read re-reads the "host" preference, but apiService captures the host once when the
     * object initializes. A later change to the preference therefore does not redirect apiService.
     */
    val host: String
        get() {
            return "https://${PrefUtils.getString("host", "api.service.example")}"
        }

    /**
     * The getter builds a new client on each access. The token lambda reads the "token" preference
     * each time it runs and falls back to an empty string.
     */
    private val okHttpClient: OkHttpClient
        get() = OkHttpClient().newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(LogInterceptor())
            .addInterceptor(TokenInterceptor(token = {
                PrefUtils.getString(
                    "token",
                    ""
                )
            }))
            .sslSocketFactory(SSLSocketClient.sslSocketFactory)
            .hostnameVerifier(SSLSocketClient.hostnameVerifier)
            .build()

    /** 网络请求对象.  */
    val apiService: ApiService =
        Retrofit.Builder()
            .baseUrl("$host/")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
            .client(okHttpClient)
            .build()
            .create(ApiService::class.java)

    /**
     * 将请求参数转为 RequestBody.
     */
    fun toRequestBody(value: String): RequestBody {
        // Labels the part text/plain, and OkHttp encodes the string as UTF-8.
        return RequestBody.create(
            MediaType.parse("text/plain"), value
        )
    }

}
