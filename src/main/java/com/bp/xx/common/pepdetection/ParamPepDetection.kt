/*
 * Request fields for detection: the image URL and an async flag that defaults to 0.
 */
package com.bp.xx.common.pepdetection

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ParamPepDetection(
    @SerializedName("image_url")
    val imgUrl: String,
    @SerializedName("async")
    val async: Int = 0,
) : Serializable
