/*
 * Generic reply envelope: a status code, a message and payload data typed per endpoint.
 */
package com.bridaro.businesstreasure.net

data class BaseResponse<T>(val code: Int, val msg: String, val data: T)
