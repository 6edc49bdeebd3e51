/*
 * Wraps an image URL in a JSON body, posts it to the detection API, and unwraps the reply into its
 * data when the flow is collected.
 */
package com.bp.xx.common.pepdetection

import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.RequestBody.Companion.toRequestBody

object Repository {
    fun pepDetection(imgUrl: String): Flow<PepDetectionRsp> = flow {
        val param = ParamPepDetection(imgUrl)
        val body = Gson().toJson(param).toRequestBody()
        emit(
            PepApi.getPepApi().pepDetection(body)
        )
    }.map {
        handleResponse(it)
    }

    private fun <T> handleResponse(apiResponse: GomoResponse<T>): T {
        // A non-zero code, e.g. 1, throws with the server's message, so the flow fails instead of
        // emitting data.
        if (apiResponse.code != 0) {
            throw Exception(apiResponse.message)
        }
        return apiResponse.data
    }
}
