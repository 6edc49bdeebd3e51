/*
 * Three required strings naming a bucket, cloud provider and user, mapped to JSON by Moshi.
 */
package com.bp.xx.common.data.network.payload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StsTokenPayload(
    val bucket_name : String,
    val cloud_provider : String,
    val user_id : String
)
