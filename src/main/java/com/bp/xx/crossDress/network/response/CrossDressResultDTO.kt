/*
 * A response body with two required, non-null strings, parsed by Moshi.
 */
package com.bp.xx.crossDress.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CrossDressResultDTO(
    val request_id: String,
    val result_url: String,
)
