/*
 * Declares the POST detection call, which takes a prebuilt request body and returns the wrapped
 * result.
 */
package com.bp.xx.common.pepdetection

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface PepDetectionApi {

    @POST("/api/public/v1/graphics/pep_detection")
    suspend fun pepDetection(@Body requestBody: RequestBody): GomoResponse<PepDetectionRsp>

}
