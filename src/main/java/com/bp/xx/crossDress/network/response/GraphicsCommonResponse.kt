/*
 * Generic response envelope holding an error code, an optional message and a typed payload.
 */
package com.bp.xx.crossDress.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphicsCommonResponse<out T>(
    val error_code: Int,
    val error_message: String?,
    val data: T,
) {
    fun isSuccessful() = error_code == 0
}
//    0：请求成功
