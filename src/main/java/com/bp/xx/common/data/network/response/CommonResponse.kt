/*
 * Holds a decoded API reply as an error code, an optional message and a typed payload, where a
 * code of zero counts as success.
 */
package com.bp.xx.common.data.network.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommonResponse<T>(
    @Json(name = "error_code")
    val errorCode: Int,
    @Json(name = "error_message")
    val errorMessage: String?,
    val data: T
) {
    val isSuccessful: Boolean
        get() = errorCode == 0
}
