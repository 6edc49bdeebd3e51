/*
 * Declares the cross-dress call as a suspend POST with a JSON body. It returns Retrofit's
 * Response, so HTTP error codes come back as values instead of being thrown.
 */
package com.bp.xx.crossDress.network.api

import com.bp.xx.crossDress.network.payload.CrossDressPayload
import com.bp.xx.crossDress.network.response.CrossDressResultDTO
import com.bp.xx.crossDress.network.response.GraphicsCommonResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface GraphicsApi {
    @POST("/api/public/v1/graphics/cross_dress")
    suspend fun crossDress(@Body payload: CrossDressPayload): Response<GraphicsCommonResponse<CrossDressResultDTO>>
}
