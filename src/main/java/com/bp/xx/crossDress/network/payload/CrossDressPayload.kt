/*
 * Request body for the cross-dress call; async falls back to 0 when omitted.
 */
package com.bp.xx.crossDress.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CrossDressPayload(
    val async: Int = 0,
    val image_url: String,
    val hair_style: String
)
