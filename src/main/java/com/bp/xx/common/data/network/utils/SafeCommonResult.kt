package com.bp.xx.common.data.network.utils

import com.bp.xx.common.data.network.response.CommonResponse
import com.bp.xx.network.utils.NetworkResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Flattens a network result that wraps a CommonResponse into a result of its payload, running on
 * the IO dispatcher. A transport success whose body reports isSuccessful becomes Success, or
 * SuccessWithNoData when data is null. An unsuccessful body becomes Failed with the server's
 * errorCode and its message appended to "api server fail". Any other input passes its errorCode
 * and errorDesc through as Failed.
 */
suspend fun <T : Any> safeCommonResult(responseNetworkResult: NetworkResult<CommonResponse<T>>): NetworkResult<T> {
    return withContext(Dispatchers.IO) {
        when (responseNetworkResult) {
            is NetworkResult.Success -> {
                val commonResponse = responseNetworkResult.data
                if (commonResponse.isSuccessful) {
                    val data = commonResponse.data
                    if (data != null) {
                        NetworkResult.Success(data)
                    } else {
                        NetworkResult.SuccessWithNoData()
                    }
                } else {
                    NetworkResult.Failed(
                        responseNetworkResult.data.errorCode,
                        "api server fail" + ", desc[${responseNetworkResult.data.errorMessage}]"
                    )
                }
            }
            else -> {
                NetworkResult.Failed(responseNetworkResult.errorCode, responseNetworkResult.errorDesc)
            }
        }
    }
}
