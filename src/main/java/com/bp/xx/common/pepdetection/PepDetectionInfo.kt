package com.bp.xx.common.pepdetection

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonField

data class PepDetectionInfo(
    @JsonField("name")
    val name: String,
    @JsonField("verified")
    val verified: Boolean,
    @JsonField("confidence")
    val confidence: Float
) : Serializable
