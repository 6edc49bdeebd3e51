/*
 * Parsed detection output: a name, whether it was verified, and a confidence score.
 */
package com.bp.xx.common.pepdetection

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class PepDetectionInfo(
    @SerializedName("name")
    val name: String,
    @SerializedName("verified")
    val verified: Boolean,
    @SerializedName("confidence")
    val confidence: Float
) : Serializable
