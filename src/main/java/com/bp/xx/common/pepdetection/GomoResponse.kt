/*
 * Generic Gson envelope that pairs an error code and message with a typed payload; toString labels
 * it ApiResponse.
 */
package com.bp.xx.common.pepdetection

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class GomoResponse<T>(
    @SerializedName("error_code") val code: Int = 0,
    @SerializedName("error_message") val message: String = "",  // 提示信息，描述操作的结果
    @SerializedName("data") val data: T  // 返回的数据，泛型 T 代表不同的数据类型
) : Serializable {
    override fun toString(): String {
        return "ApiResponse(code=$code, message='$message', data=$data)"
    }
}
