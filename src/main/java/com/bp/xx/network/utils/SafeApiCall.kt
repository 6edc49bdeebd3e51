package com.bp.xx.network.utils

import retrofit2.Response

/**
 * Runs the call and unwraps the body: an HTTP error becomes Failed(http code), an empty body
 * SuccessWithNoData, and an exception Failed(ERROR_CODE_EXCEPTION).
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> Response<T>): NetworkResult<T> {
    return try {
        val response = call()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) NetworkResult.Success(body) else NetworkResult.SuccessWithNoData()
        } else {
            NetworkResult.Failed(response.code(), response.message())
        }
    } catch (e: Exception) {
        if (e is kotlinx.coroutines.CancellationException) throw e
        NetworkResult.Failed(NetworkResult.ERROR_CODE_EXCEPTION, e.toString())
    }
}
