/*
 * Carries an STS token reply: access and secret keys, token, bucket name and endpoint, expiry, and
 * cache.
 */
package com.bp.xx.common.data.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StsTokenDTO(
    val access_key: String,
    val secret_key: String,
    val sts_token: String,
    val bucket_name: String,
    val bucket_endpoint: String,
    val expire_unix: Long,
    val cache: String



)
