/*
 * Device details that NetworkModule turns into JSON for the device query parameter; under Moshi,
 * the property names serve as the JSON keys.
 */
package com.bp.xx.crossDress.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphicsDeviceInfo(
    val pkgname: String,
    val version_number: Int,
    val type: Int, // 1: android
    val phone_model: String,
    val net_type: String,
    val device_id: String,
)
