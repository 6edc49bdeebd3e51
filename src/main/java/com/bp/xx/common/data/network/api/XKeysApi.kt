package com.bp.xx.common.data.network.api

import com.bp.xx.common.data.network.payload.StsTokenPayload
import com.bp.xx.common.data.network.response.CommonResponse
import com.bp.xx.common.data.network.response.StsTokenDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The storage-token service: temporary object-storage credentials for a bucket. */
interface XKeysApi {
    @POST("api/v1/xkeys/sts_token")
    suspend fun getStsToken(@Body payload: StsTokenPayload): Response<CommonResponse<StsTokenDTO>>
}
