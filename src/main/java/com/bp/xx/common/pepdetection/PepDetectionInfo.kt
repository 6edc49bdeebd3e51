package com.bp.xx.common.pepdetection

import java.io.Serializable

import serialization.JsonField

data class PepDetectionInfo(
    @JsonField("name")
    val name: String,
    @JsonField("verified")
    val verified: Boolean,
    @JsonField("confidence")
    val confidence: Float
) : Serializable
