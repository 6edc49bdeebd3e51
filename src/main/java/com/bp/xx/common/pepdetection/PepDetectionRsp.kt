/*
 * Detection reply holding a request id and an output JSON string, which isVerified parses lazily
 * into PepDetectionInfo.
 */
package com.bp.xx.common.pepdetection

import com.google.gson.Gson

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class PepDetectionRsp(
    @SerializedName("request_id")
    val request_id: String,
    @SerializedName("output")
    val jsonString: String
) : Serializable {
    private var info: PepDetectionInfo? = null
    val isVerified:Boolean
        get() {
            try {
                // Parsed once and cached. Null or unparsable output yields false, and after a
                // failed parse the next read tries again.
                if(info ==null){
                    info = Gson().fromJson(jsonString, PepDetectionInfo::class.java)
                }
                return info?.verified ?: false
            } catch (e: Exception) {
                // 无法解析的输出视为未验证
                return false
            }

        }
}
