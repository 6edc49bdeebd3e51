package com.bp.xx.common.pepdetection

import java.io.Serializable

import com.google.gson.annotations.SerializedName as JsonField

data class ParamPepDetection(
    @JsonField("image_url")
    val imgUrl: String,
    @JsonField("async")
    val async: Int = 0,
) : Serializable
