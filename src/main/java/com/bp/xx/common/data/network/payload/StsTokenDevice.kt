/*
 * Four required strings describing a package, product and device, mapped to JSON by Moshi.
 */
package com.bp.xx.common.data.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StsTokenDevice(
    val package_name : String,
    val package_version : String,
    val product_name : String,
    val device_id : String
)
