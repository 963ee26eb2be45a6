/*
 * Lets Retrofit service methods return Deferred<T>. Each call is enqueued at once, and its
 * callback completes a CompletableDeferred.
 */
package com.bridaro.businesstreasure.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Adapts `Deferred<T>` service methods: the body on 2xx, HttpException otherwise; cancelling the
 * Deferred cancels the HTTP call.
 */
class CoroutineCallAdapterFactory private constructor() : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its next factory for any other return type.
        if (getRawType(returnType) != Deferred::class.java) return null
        // For Deferred<List<Foo>> the response type is List<Foo>. A raw Deferred fails this cast.
        val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
        return object : CallAdapter<Any?, Deferred<Any?>> {
            override fun responseType() = bodyType

            override fun adapt(call: Call<Any?>): Deferred<Any?> {
                val deferred = CompletableDeferred<Any?>()
                // Only cancellation cancels the HTTP call; normal or failed completion leaves it
                // alone.
                deferred.invokeOnCompletion { if (deferred.isCancelled) call.cancel() }
                call.enqueue(object : Callback<Any?> {
                    override fun onFailure(call: Call<Any?>, t: Throwable) {
                        deferred.completeExceptionally(t)
                    }

                    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                        // A successful response with no body completes with null.
                        if (response.isSuccessful) deferred.complete(response.body())
                        else deferred.completeExceptionally(HttpException(response))
                    }
                })
                return deferred
            }
        }
    }

    companion object {
        fun create() = CoroutineCallAdapterFactory()
    }
}
